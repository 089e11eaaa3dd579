/*
 * Static singleton that shows either a counted dialog with a custom layout, number bar and cancel
 * button, or a plain indeterminate spinner, and dismisses whichever was created last. With the
 * counted form, a caller passes a total, calls setProgress per finished item, polls getFlag to
 * learn whether cancel was pressed, then hides the dialog. The cancel flag is read and written
 * under the instance lock.
 */
package com.raltalix.dupfilesremover.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class ProgressDialogManager {
    private static ProgressDialogManager manager;
    private ProgressDialog progressDialog;
    private Button cancel_button;
    private TextView progrss;
    private NumberProgressBar progressBar;
    /**
     * Set true by the cancel button; a manager built after setInstanceNull starts with it false.
     */
    boolean flag;
    int total = 0;

    private ProgressDialogManager() {
    }

    public static ProgressDialogManager getInstance() {
        if (manager == null) {
            manager = new ProgressDialogManager();
        }
        return manager;
    }

    /**
     * Dropping the static reference makes the next getInstance build a fresh manager with no
     * dialog, views or cancel flag.
     */
    public void setInstanceNull() {
        manager = null;
    }

    public void showProgressDialog(Context context, String msg, boolean isCancelable, int total1, Drawable res, int color) {
        try {
            total = total1;
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(isCancelable);
            progressDialog.setCanceledOnTouchOutside(isCancelable);
            progressDialog.show();
            // Set after show so the custom layout replaces the default content the dialog installs
            // when first shown, and the lookups below can find its views.
            progressDialog.setContentView(R.layout.progress_dialog_layout);
            progrss = progressDialog.findViewById(R.id.progress);
            progressBar = progressDialog.findViewById(R.id.number_progress_bar);
            RelativeLayout header_delete = progressDialog.findViewById(R.id.header_delete);
            header_delete.setBackground(res);

            progressBar.setMax(total);
            // With total 5 the bar runs up to 5 and the text starts at 0/5.
            progrss.setText("0" + "/" + total);

            cancel_button = progressDialog.findViewById(R.id.cancel_button);
            cancel_button.setTextColor(color);
            // Pressing cancel only sets the flag and leaves the dialog open, so the code running
            // the task has to check getFlag and call hideProgressDialog.
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFlag(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized void setFlag(boolean flag) {
        this.flag = flag;
    }

    public synchronized boolean getFlag() {
        return flag;
    }

    /**
     * progress is zero-based and displayed plus one: with total 5, setProgress(0) shows 1/5 and
     * setProgress(4) shows 5/5. Without a counted dialog built, it does nothing.
     */
    public void setProgress(int progress) {
        if (progressBar == null || progrss == null) {
            return;
        }
        progressBar.setProgress(progress + 1);
        progrss.setText(progress + 1 + "/" + total);
    }

    /**
     * Replaces the stored dialog without touching the bar or counter, so a later setProgress still
     * updates views from an earlier counted dialog.
     */
    public void showProgressDialog(Context context, String msg, boolean isCancelable) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    /**
     * Dismisses only the most recently created dialog, and does nothing when none exists or it has
     * already been dismissed.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
