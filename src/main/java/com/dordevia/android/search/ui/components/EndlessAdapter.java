package com.dordevia.android.search.ui.components;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a ListAdapter and adds one pending row at the end while more data may come. Showing that
 * row starts a background load of the next chunk.
 */
public abstract class EndlessAdapter extends AdapterWrapper {
    private View pendingView=null;
    private AtomicBoolean keepOnAppending=new AtomicBoolean(true);
    private Context context=null;
    private int pendingResource=-1;

    /**
     * Constructor wrapping a supplied ListAdapter
     */
    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        super(wrapped);
        this.context=context;
        this.pendingResource = pendingResource;
        
    }

	/**
     * Constructor wrapping a supplied ListAdapter
     * which will use getPendingView() as will then override that.
     */
    public EndlessAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public int getCount() {
        // One extra row for the pending view while appending continues; e.g. 20 wrapped items
        // report 21.
        return(keepOnAppending.get() ? super.getCount()+1 : super.getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The pending row sits at index == wrapped count and gets IGNORE_ITEM_VIEW_TYPE, so the
        // list never recycles it as a wrapped row.
        return(position==getWrappedAdapter().getCount() ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position));
    }

    @Override
    public int getViewTypeCount() {
        // One extra type is reserved for the pending row.
        return(super.getViewTypeCount()+1);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result=null;
        
        if (position==super.getCount() && keepOnAppending.get())
        {
            // A non-null pendingView marks a load in flight, so only one AppendTask runs at a
            // time. onPostExecute clears it.
            if (pendingView==null)
            {
                pendingView=getPendingView(parent);
                new AppendTask().execute();
            }

            result=pendingView;
        } 
        else 
        {
            result=super.getView(position, convertView, parent);
        }

        return(result);
    }

    /**
     * Called when there is an exception running
     * cacheInBackground(). The adapter will stop trying to
     * append more rows.
     *
     * @param pendingView the row View being kept up to
     *                    date by this adapter
     * @param ex the Exception that occurred
     * @return true to try again, false otherwise
     */
    protected boolean onException(View pendingView, Exception ex) {
        Log.e("EndlessAdapter", "Exception in cacheInBackground()", ex);

        return(false);
    }
    
    /**
     * Needs the context from the three-argument constructor. The one-argument constructor leaves
     * it null, so subclasses using that constructor must override this method.
     */
    protected View getPendingView(ViewGroup parent) {
        if (context==null) {
            throw new RuntimeException("You must either override getPendingView() or supply a pending View resource via the constructor");
        }

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pendingView = inflater.inflate(pendingResource, parent, false);

        return pendingView;
    }
    
    protected Context getContext() {
        return(context);
    }
    
    class AppendTask extends AsyncTask<Void, Void, AppendTask.Result> {
    	class Result {
    		boolean status;
    		Exception ex;

    		public Result(boolean result) {
    			status = result;
    		}
    		
    		public Result(Exception ex) {
    			this.ex = ex;
    		}
    	}
    	
    	@Override
    	protected Result doInBackground(Void... params) {
    		try {
    			return new Result(cacheInBackground());
    		} catch (Exception e) {
    			return new Result(e);
    		}
    	}
    	
    	@Override
    	protected void onPostExecute(Result result) {
    		// On success, cacheInBackground's result decides whether a pending row is shown again.
    		// On failure, onException's return decides, and by default that stops appending.
    		if (result.ex == null) {
    			appendCachedData();
    			keepOnAppending.set(result.status);
    		} else {
    			// onException() callback
                keepOnAppending.set(onException(pendingView, result.ex));
    		}

    		// Clearing this lets the next display of the pending row start a new load. The notify
    		// refreshes the count.
    		pendingView = null;
    		notifyDataSetChanged();
    	}
    };
    
    /**
     * Override this method with whatever logic you
     * need to append another chunk of data. You will
     * be called on a background thread, so do not
     * update the UI from here. Ideally, you will
     * use this for when you are appending data
     * the first time, so you will be able to let
     * the rest of your UI be waiting while your first
     * handful of items load.
     *
     * @return true if there is more data to append,
     *         false otherwise
     */
    protected abstract boolean cacheInBackground() throws Exception;
    protected abstract void appendCachedData();

}
