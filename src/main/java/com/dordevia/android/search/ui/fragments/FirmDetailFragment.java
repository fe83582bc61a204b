/*
 * Shows one firm's fields as a list. onCreate reads the id and name arguments, sets the name as
 * the action bar title and starts FirmLoadTask, which fetches the firm from SearchService off the
 * main thread. Its onPostExecute stores the firm, installs a DetailAdapter over the firm's fields
 * and records the firm in History. DetailAdapter picks one of six row layouts per field type and
 * fills each row with a title, content and action icon, downloading logos with DownloadImageTask.
 * Taps on phone, e-mail, web and searchable address rows start dialer, mail, browser or map
 * intents. The save menu item writes the firm into the contacts provider and opens the new contact
 * for editing.
 */
package com.dordevia.android.search.ui.fragments;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevia.android.search.R;
import com.dordevia.android.search.data.Field;
import com.dordevia.android.search.data.Firm;
import com.dordevia.android.search.data.History;
import com.dordevia.android.search.service.SearchService;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A list fragment showing the details of a single firm, one field per row.
 */
public class FirmDetailFragment extends ListFragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_FIRM_ID = "firm_id";
	/**
	 * Argument key for the firm name, which becomes the action bar title before the firm itself is
	 * loaded.
	 */
	public static final String ARG_FIRM_NAME = "firm_name";
	
	private static final String TAG = "DetailFragment";

	/**
	 * The firm this fragment is presenting.
	 */
	private Firm firm;
	
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FirmDetailFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this, onCreateOptionsMenu is never called and the save item does not appear.
		setHasOptionsMenu(true);
		
		if (getArguments().containsKey(ARG_FIRM_ID)) {
			final long firm_id = getArguments().getLong(ARG_FIRM_ID);
			String firm_name = getArguments().getString(ARG_FIRM_NAME);
			
			// The cast requires that the host be an ActionBarActivity.
			ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			actionBar.setTitle(firm_name);
			
			// Loading is asynchronous: firm stays null and the list stays empty until
			// FirmLoadTask.onPostExecute runs.
			new FirmLoadTask().execute(firm_id);		
		} else {
			throw new IllegalArgumentException("Firm id not given");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_firm_detail, container, false);

		if (firm != null) {
		}

		return rootView;
	}
	
	/**
	 * Maps each position one to one onto the firm's field list, in the order getFields returns
	 * them.
	 */
	private static class DetailAdapter extends BaseAdapter {
		/**
		 * View type ids used by getItemViewType and getItemView; six values, matching
		 * getViewTypeCount.
		 */
		private static final int VIEW_TEXT_FIELD = 0;  
		private static final int VIEW_BUTTON_FIELD = 1;
		private static final int VIEW_INFO_FIELD = 2;  
		private static final int VIEW_ADDRESS_FIELD = 3;
		private static final int VIEW_TEXT_FIELD_SMALL = 4;	
		private static final int VIEW_LOGO_FIELD = 5;  
		
		private final  Context context;
		private Firm firm;

		public DetailAdapter(Context context, Firm firm) {
			this.context = context;
			this.firm = firm;
		}
		
		@Override
		public int getCount() {
			return firm.getFields().size();
		}
		
		@Override
		public Object getItem(int position) {
			return firm.getFields().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Results must stay in 0..5, below getViewTypeCount, because the list indexes its
			// recycle pools with them. Types without a case here get the plain text row.
			switch (firm.getFields().get(position).type) {
			case Field.LOGO: 
				return VIEW_LOGO_FIELD;
			case Field.IC: case Field.DIC: 
			case Field.BUSSINESS: 
			case Field.CPV: 
				return VIEW_TEXT_FIELD_SMALL;
			case Field.PHONE: case Field.E_MAIL: 
			case Field.WEB: 
				return VIEW_BUTTON_FIELD;
			case Field.ADDRESS: 
				return VIEW_ADDRESS_FIELD;
			case Field.INFO: 
				return VIEW_INFO_FIELD;
			default:
				return VIEW_TEXT_FIELD;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct ids above, because the list keeps one recycle pool
			// per type.
			return 6;
		}

		/**
		 * Builds a fresh row for the field's view type when no recycled view is supplied. Types
		 * without their own layout fall back to list_text_field.
		 */
		public View getItemView(int position) {			
			switch (getItemViewType(position)) {
			case VIEW_BUTTON_FIELD:
				return LayoutInflater.from(context).inflate(R.layout.list_button_field, null);
				
			case VIEW_ADDRESS_FIELD:
				return LayoutInflater.from(context).inflate(R.layout.list_address_field, null);

			case VIEW_INFO_FIELD:
				return LayoutInflater.from(context).inflate(R.layout.list_info_field, null);
					
			case VIEW_TEXT_FIELD_SMALL:
				return LayoutInflater.from(context).inflate(R.layout.list_text_field_small, null);

			case VIEW_LOGO_FIELD:
				return LayoutInflater.from(context).inflate(R.layout.list_logo_field, null);

			case VIEW_TEXT_FIELD: default:
				return LayoutInflater.from(context).inflate(R.layout.list_text_field, null);
			}
		}

		/**
		 * Writes a localized label into text1 for the listed types. Other types, such as LOGO and
		 * INFO, keep whatever the layout holds.
		 */
		private View setItemViewTitle(View view, Field field) {
			switch (field.type) {
			case Field.PHONE: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.phone);
				break;
			case Field.E_MAIL: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.e_mail);
				break;
			case Field.FAX: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.fax);
				break;
			case Field.WEB: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.web);
				break;
			case Field.IC: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.ic);
				break;
			case Field.DIC: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.dic);
				break;
			case Field.CPV: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.cpv);
				break;
			case Field.REGION:			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.region);
				break;
			case Field.ADDRESS: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.address);
				break;
			case Field.BUSSINESS: 			
				((TextView) view.findViewById(R.id.text1)).setText(R.string.bussiness);
				break;
			}
			return view;
		}
		
		/**
		 * Fills the value part of the row according to the field type. Each case looks only for
		 * the text ids that its own layout provides.
		 */
		private View setItemViewContent(View view, Field field) {
			TextView txtView;
			switch (field.type) {
			case Field.LOGO: 
				// The field's string is used as an image URL; the download finishes later and sets
				// the logo ImageView.
				new DownloadImageTask((ImageView) view.findViewById(R.id.logo)).execute(field.toString());
				break;

			case Field.PHONE: case Field.E_MAIL: 
			case Field.FAX: case Field.IC: 
			case Field.DIC: 	case Field.CPV:
				((TextView) view.findViewById(R.id.text2)).setText(field.toString().trim());
				break;

			// A REGION field keeps its title, but its content is left as laid out.
			case Field.REGION: 
				// do not display
				break;

			// The address goes on the first line, the region name on the second and the country on
			// the third. When there is no region (region 0, or no Region found), the country moves
			// up into text3. Example: region 0 with a country set shows the address and then the
			// country directly beneath it.
			case Field.ADDRESS: 
				Field.AddressField addr = (Field.AddressField)field;
				
				TextView txtView1 = (TextView) view.findViewById(R.id.text2);
				TextView txtView2 = (TextView) view.findViewById(R.id.text3);
				TextView txtView3 = (TextView) view.findViewById(R.id.text4);
				
				if (txtView1 != null && addr.address != null) 		txtView1.setText(addr.address);
				else txtView1.setVisibility(View.INVISIBLE);
				
				if (txtView2 != null && addr.region != 0 && addr.getRegion() != null) txtView2.setText(addr.getRegion().resId);
				
				if (txtView3 != null && addr.country != null) {
					if (txtView2 == null || addr.region == 0 || addr.getRegion() == null) txtView2.setText(addr.getCountry());
					else txtView3.setText(addr.getCountry());
				} else txtView3.setVisibility(View.INVISIBLE);
				
				break;
				
			case Field.BUSSINESS:
				((TextView) view.findViewById(R.id.text2)).setText(Html.fromHtml(field.toString().trim()));
				break;
			
			case Field.WEB: 
				String val = field.toString();
				txtView = (TextView) view.findViewById(R.id.text2);
				if (val.startsWith("http://")) {
					txtView.setText(field.toString().substring(7));
				} else {
					txtView.setText(field.toString());
				}
				break;

			case Field.INFO: 
				// ic goes into text2 and dic into text3, and each view is hidden when its value is
				// null.
				Field.InfoField info = (Field.InfoField)field;
				
				txtView1 = (TextView) view.findViewById(R.id.text2);
				txtView2 = (TextView) view.findViewById(R.id.text3);
				
				if (info.ic != null) 		txtView1.setText(info.ic);
				else txtView1.setVisibility(View.INVISIBLE);

				if (info.dic != null) 		txtView2.setText(info.dic);
				else txtView2.setVisibility(View.INVISIBLE);
				break;
			}
			return view;
		}

		/**
		 * Sets an action icon only when the row layout has a button view. An address gets the
		 * place icon only when it is searchable, which matches the only case onListItemClick acts
		 * on.
		 */
		private View setItemViewAction(View view, Field field) {
			ImageView btn = (ImageView) view.findViewById(R.id.button);
			if (btn != null) {
				switch (field.type) {
				case Field.PHONE: 	btn.setImageResource(R.drawable.ic_action_call); break;
				case Field.E_MAIL: btn.setImageResource(R.drawable.ic_action_email); break;
				case Field.WEB: btn.setImageResource(R.drawable.ic_action_web_site);  break;
				case Field.ADDRESS: 
					if (((Field.AddressField)field).isSearchable()) btn.setImageResource(R.drawable.ic_action_place); 
					break;
				}
			}
			return view;
		}
		
		/**
		 * A recycled view passed in already has this position's view type, so only its contents
		 * are rewritten.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Field field = firm.getFields().get(position);
			if (view == null) view = getItemView(position);
			
			setItemViewTitle(view,field);
			setItemViewContent(view,field);
			setItemViewAction(view,field);
			
			return view;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions index getFields directly, because the adapter has no header or extra rows.
		Field field = firm.getFields().get(position);
		switch (field.type) {
		case Field.PHONE:
			try {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// Example: a field "123456" becomes "tel:123456". The chooser lets the user pick a
				// dialer, and any failure is logged and reported with a toast.
				callIntent.setData(Uri.parse(String.format("tel:%s", field.toString())));
				getActivity().startActivity(Intent.createChooser(callIntent, getActivity().getText(R.string.dial)));
			} catch (Exception ex) {
				Log.e(TAG, "Dial error", ex);
				Toast.makeText(getActivity(), R.string.dial_error, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case Field.E_MAIL:
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse(String.format("mailto:%s", field.toString())));
				getActivity().startActivity(Intent.createChooser(emailIntent, getActivity().getText(R.string.send_e_mail)));
			} catch (Exception ex) {
				Log.e(TAG, "Email error", ex);
				Toast.makeText(getActivity(), R.string.email_error, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case Field.WEB: 
			try {
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				String address = field.toString();
				if (!address.startsWith("http://") && !address.startsWith("https://")) address = String.format("http://%s", address);
				webIntent.setData(Uri.parse(address));
				getActivity().startActivity(webIntent);
			} catch (Exception ex) {
				Log.e(TAG, " Web error", ex);
				Toast.makeText(getActivity(), R.string.web_error, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case Field.ADDRESS: 
			Field.AddressField af = (Field.AddressField)field;
			
			if (af.isSearchable()) {
				try {
					Intent mapIntent = new Intent(Intent.ACTION_VIEW);
					// The address is URL-encoded into a geo query. Example: "Main St 1" gives
					// "geo:0,0?q=Main%20St%201". Taps on non-searchable addresses do nothing.
					mapIntent.setData(Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(af.address))));
					getActivity().startActivity(mapIntent);
				} catch (Exception ex) {
					Log.e(TAG, "Address search error", ex);
					Toast.makeText(getActivity(), R.string.address_error, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.firm_detail, menu);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
	    switch (item.getItemId()) {
	        case R.id.save:
	        	saveContact(firm);
	            ret = true;
	            break;
	        default: 
	        	// Returning false lets other handlers process the item, including the activity's
	        	// up-button handling.
	        	ret = false;
	    }
	    return ret;
	}

	private void saveContact(Firm firm) {
		// Save contact
		Log.i(TAG, "Saving firm");
		
		try {
			// The firm supplies the whole batch of insert operations, which are applied in one
			// applyBatch call.
			ArrayList<ContentProviderOperation> contact = firm.getAsContact();
			ContentProviderResult results[] = getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, contact);

			Intent editIntent = new Intent(Intent.ACTION_EDIT);
			// The uri from the first operation's result is the one opened for editing. Any failure
			// shows the exception message in a toast.
			Uri contactUri =  results[0].uri;
			editIntent.setData(contactUri);
			Toast.makeText(getActivity(), "OK", Toast.LENGTH_SHORT).show();
			getActivity().startActivity(editIntent); 
		} catch (Exception ex) {
			Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private class FirmLoadTask extends AsyncTask<Long, Void, Firm> {
		@Override
		protected Firm doInBackground(Long... params) {
			try {
				@SuppressWarnings("boxing")
				long firmId = params[0];
				// Runs on a background thread. Any error is logged and turns into a null result.
				return SearchService.getInstance().get(firmId);
			} catch (Exception e) {
				Log.e(TAG, "Cannot show detail", e);
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(final Firm firm) {
			try {
				// The firm is stored before the adapter is set, so clicks and the save item see
				// it.
				FirmDetailFragment.this.firm = firm;
				
				setListAdapter(new DetailAdapter(getActivity().getApplicationContext(), firm));
				
				// Add history
				History history = new History(getActivity());
				// Each successful load is added to the viewing history.
				history.add(firm);
			} catch (Exception e) {
				Log.e(TAG, "Error fething data", e);
				// The fragment may already be detached when the task finishes; only then is
				// getActivity null, and in that case nothing is shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.detail_fetch_error, Toast.LENGTH_LONG).show();
					getActivity().finish();
				}
			}
		}
	}
	
	/**
	 * Loads a bitmap from a URL off the main thread and hands it to the given ImageView.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap logo = null;
	        try {
	            // On any failure the error is logged and logo stays null.
	            InputStream in = new URL(urldisplay).openStream();
	            logo = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        return logo;
	    }

	    protected void onPostExecute(Bitmap result) {
	        // A null result clears the ImageView's image.
	        bmImage.setImageBitmap(result);
	    }
	}	
}
