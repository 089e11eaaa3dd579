/*
 * Renders one file category's duplicates in a RecyclerView as a flat list of group headers and
 * file rows. Integer entries become header rows (view type 0) showing the group number. Duplicate
 * entries become file rows (type 1) with name, size from Utility.bytes2String, path, a thumbnail
 * or category icon, and a checkbox. The category string, matched against string resources in the
 * constructor, picks the icon and accent color. It also decides how thumbnails load and how a tap
 * opens the file. Checkbox changes are written back into the Duplicate and reported to the
 * ItemUncheckedListener. onViewRecycled resets rows so reused holders carry no state from earlier
 * items.
 */
package com.raltalix.dupfilesremover.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.helpers.LogHelper;
import com.raltalix.dupfilesremover.listeners.ItemUncheckedListener;
import com.raltalix.dupfilesremover.models.Duplicate;
import com.raltalix.dupfilesremover.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

public class DuplicateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final String TAG = DuplicateItemAdapter.class.getSimpleName();
    /**
     * Compared by equals against localized string resources, both here and in every bind and
     * click. A value matching none of them leaves categoryImage null and categoryColor 0, which is
     * a fully transparent color for header text.
     */
    private String category;
    private Context context;
    private ItemUncheckedListener listener;
    /**
     * Entries that are not Integer must be Duplicate, because getItemViewType sends them to type 1
     * and bind casts them.
     */
    private ArrayList<Object> duplicates;
    private int categoryColor;
    private Drawable categoryImage;

    public DuplicateItemAdapter(Context context, String category, ArrayList<Object> duplicates, ItemUncheckedListener listener)
    {
        this.context = context;
        this.category = category;
        this.listener = listener;
        this.duplicates = duplicates;

        // Each known category sets one drawable and one status-bar color; the documents category
        // takes the APK color resource.
        if(category.equals(context.getString(R.string.apk)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.android);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarApk);
        }
        else if(category.equals(context.getString(R.string.zip)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.zip);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarZip);
        }
        else if(category.equals(context.getString(R.string.vcf)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.vcf);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarVcf);
        }
        else if(category.equals(context.getString(R.string.audios)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.audio);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarAudios);
        }
        else if(category.equals(context.getString(R.string.videos)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.video);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarVideos);
        }
        else if(category.equals(context.getString(R.string.images)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.images);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarImages);
        }
        else if(category.equals(context.getString(R.string.documents)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.document);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarApk);
        }
        else if(category.equals(context.getString(R.string.others)))
        {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.others);
            categoryColor = ContextCompat.getColor(context, R.color.colorStatusBarOthers);
        }
    }

    /**
     * Stores the caller's list itself and redraws every row, since there is no finer-grained
     * change notification.
     */
    public void updateDataSet(ArrayList<Object> duplicates)
    {
        this.duplicates = duplicates;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the header layout; every other type inflates the file-row layout.
        return viewType == 0 ?
                new ViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_duplicate_type_1, parent, false)) :
                new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_duplicate_type_2, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case 0:
                ((ViewHolder1) holder).groupNumber.setText(context.getString(R.string.group) + " " + duplicates.get(position).toString());
                ((ViewHolder1) holder).groupNumber.setTextColor(categoryColor);
                break;
            case 1:
                // Final so the checkbox and click listeners below act on this row's Duplicate.
                final Duplicate duplicate = (Duplicate) duplicates.get(position);
                ((ViewHolder2) holder).name.setText(duplicate.getFile().getName());
                ((ViewHolder2) holder).size.setText(Utility.bytes2String(duplicate.getFile().length()));
                ((ViewHolder2) holder).path.setText(duplicate.getFile().getPath());
                ((ViewHolder2) holder).checked.setChecked(duplicate.isChecked());

                // Images load from the file path through Glide, with the category icon as both
                // placeholder and error drawable. Categories other than images and videos show
                // only the icon. Exceptions thrown while starting a load are logged, and the row
                // keeps its current image.
                if(category.equals(context.getString(R.string.images)))
                {
                    try
                    {
                        Glide.with(context)
                                .load(duplicate.getFile().getPath())
                                .apply(new RequestOptions().placeholder(categoryImage).error(categoryImage))
                                .into(((ViewHolder2) holder).image);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Error loading image using Glide from path: " + duplicate.getFile().getPath()+ " " + e.getLocalizedMessage());
                    }
                }
                else if(category.equals(context.getString(R.string.videos)))
                {
                    try
                    {
                        // Videos load a frame through Glide. The request listener reveals the play
                        // overlay only when that frame is ready, so a failed load shows the icon
                        // without the overlay.
                        Glide.with(context)
                                .load(duplicate.getFile().getPath())
                                .apply(new RequestOptions().placeholder(categoryImage).error(categoryImage))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        ((ViewHolder2) holder).play.setVisibility(View.VISIBLE);
                                        // Returning false lets Glide still put the loaded drawable
                                        // into the ImageView.
                                        return false;
                                    }
                                })
                                .into(((ViewHolder2) holder).image);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Error loading video thumbnail image using Glide from path: " + duplicate.getFile().getPath()+ " " + e.getLocalizedMessage());
                    }
                }
                else ((ViewHolder2) holder).image.setImageDrawable(categoryImage);

                ((ViewHolder2) holder).checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // The Duplicate is updated only when a listener exists. The listener is
                        // called after the update, so it reads the new state.
                        if (listener != null)
                        {
                            duplicate.setChecked(isChecked);
                            listener.onItemUnchecked();
                        }
                    }
                });

                ((ViewHolder2) holder).itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping a row opens the file in an external app for audio, video and
                        // image categories; others do nothing. Failures such as no matching app or
                        // a path outside the FileProvider roots throw. They are logged at debug
                        // level.
                        try
                        {
                            if(category.equals(context.getString(R.string.audios)))
                            {
                                Intent intentView = new Intent();
                                intentView.setAction(Intent.ACTION_VIEW);
                                File file = new File(duplicate.getFile().getPath());
                                // Audio opens only if the file still exists; the video branch
                                // opens without that check.
                                if (file.exists())
                                {
                                    intentView.setDataAndType(Uri.fromFile(file), "audio/*");
                                    context.startActivity(Intent.createChooser(intentView, "Complete action using"));
                                }
                            }
                            else if(category.equals(context.getString(R.string.videos)))
                            {
                                Intent intentView = new Intent(Intent.ACTION_VIEW);
                                intentView.setDataAndType(Uri.fromFile(duplicate.getFile()), "video/*");
                                context.startActivity(Intent.createChooser(intentView, "Complete action using"));
                            }
                            else if(category.equals(context.getString(R.string.images)))
                            {
                                if(Build.VERSION.SDK_INT < 24)
                                {
                                    Uri fileUri = Uri.fromFile(duplicate.getFile());
                                    Intent intentForOpen = new Intent(Intent.ACTION_VIEW);
                                    // What type of the data
                                    String mimeType = "*/*";
                                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                    if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()))) {
                                        mimeType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
                                    }
                                    intentForOpen.setDataAndType(fileUri, mimeType);
                                    context.startActivity(intentForOpen);
                                }
                                else
                                {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri photoURI = FileProvider.getUriForFile( context,
                                            "com.raltalix.dupfilesremover.provider",
                                            duplicate.getFile() );
                                    // Grants read access on the URI to this app's own package. The
                                    // read flag set on the intent below is what carries access to
                                    // the chosen app.
                                    context.grantUriPermission(context.getPackageName(), photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setType("image/*");
                                    if(Build.VERSION.SDK_INT < 24)
                                    {
                                        photoURI = Uri.fromFile(duplicate.getFile());
                                    }
                                    intent.setData(photoURI);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    context.startActivity(Intent.createChooser(intent, "Complete action using"));
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            LogHelper.logD(TAG, "Duplicate item clicked: "+e.getLocalizedMessage());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts header entries as well as file entries.
        return duplicates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer entries are headers; anything else is drawn as a file row.
        return duplicates.get(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The checkbox listener is detached before setChecked(false). Otherwise the reset would
        // mark the old Duplicate unchecked and call the ItemUncheckedListener.
        if(holder instanceof ViewHolder1){
            ((ViewHolder1) holder).groupNumber.setText("");
        }else if(holder instanceof ViewHolder2){
            ((ViewHolder2) holder).name.setText("");
            ((ViewHolder2) holder).size.setText("");
            ((ViewHolder2) holder).path.setText("");
            ((ViewHolder2) holder).image.setImageDrawable(null);
            ((ViewHolder2) holder).play.setVisibility(View.GONE);
            ((ViewHolder2) holder).checked.setOnCheckedChangeListener(null);
            ((ViewHolder2) holder).checked.setChecked(false);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Header row holding only the group-number label.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView groupNumber;

        ViewHolder1(View itemView) {
            super(itemView);
            groupNumber = itemView.findViewById(R.id.groupNumber);
        }
    }

    /**
     * File row. The play overlay stays hidden unless a video thumbnail loads, and it is hidden
     * again on recycle.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder{
        TextView name;
        TextView size;
        TextView path;
        ImageView play;
        ImageView image;
        AppCompatCheckBox checked;

        ViewHolder2(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            path = itemView.findViewById(R.id.path);
            play = itemView.findViewById(R.id.play);
            image = itemView.findViewById(R.id.image);
            checked = itemView.findViewById(R.id.checked);
        }
    }
}
