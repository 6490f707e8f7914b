/*
 * A list adapter that shows files by display name, with a row icon that deletes the file from disk
 * and from the list. getView binds a recycled row and stores the row position in the icon's tag.
 * The single shared DeleteClickListener reads that tag, removes the file and refreshes the list.
 */
package com.privimex.landareacalculator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DeleteAdapter3 extends BaseAdapter {

	private static class ViewHolder {
		private View iv;
        private TextView tv;
	}

	private final DeleteClickListener deleteListener = new DeleteClickListener(this);

	private final LayoutInflater mInflater;
	private final ArrayList<File> files;

	public DeleteAdapter3(File[] files, Map3 activity) {
		// Copied into an ArrayList because Arrays.asList is fixed-size and the click listener
		// removes elements.
		this.files = new ArrayList<File>(Arrays.asList(files));
		mInflater = activity.getLayoutInflater();
	}

	public File getFile(int position) {
		return files.get(position);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after each deletion.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.deletelistitem, null);
			holder = new ViewHolder();
			holder.iv = convertView.findViewById(R.id.icon);
			holder.tv = convertView.findViewById(R.id.text);
			holder.iv.setOnClickListener(deleteListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For names starting with "MapsMeasure_", the characters between the last "_" and the last
		// "." are shown as a millisecond time; for example, "MapsMeasure_12345.x" parses 12345. If
		// those characters do not form a long, the full name stays. Any other name drops its
		// extension, so names are expected to contain a ".".
		String str = files.get(position).getName();
		if(str.startsWith("MapsMeasure_")){
			int startIndex = str.lastIndexOf("_");
			int endIndex = str.lastIndexOf(".");
			String timeStr = str.substring(startIndex+1, endIndex);
			try{
				long timeMills = Long.parseLong(timeStr);
				Date d = new Date(timeMills);
				str = d.toLocaleString();
			} catch(NumberFormatException e){
				//Do nothing
			} //end try
		} else {
			str = str.substring(0,str.lastIndexOf("."));
		}

		holder.tv.setText(str);
		// The tag is reset on every bind because rows are recycled and the tag must match the
		// current position.
		holder.iv.setTag(position);
		return convertView;
	}

	class DeleteClickListener implements View.OnClickListener {
		final DeleteAdapter3 adapter;

		DeleteClickListener(DeleteAdapter3 adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View view) {
			// Removes the file at the position saved in getView, then notifies the list so the
			// remaining rows rebind with their new positions.
			final int pos = (Integer) view.getTag();
			final File f = adapter.files.remove(pos);
			f.delete();

			adapter.notifyDataSetChanged();
		}
	}

} // end DeleteAdapter3
