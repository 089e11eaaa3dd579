/*
 * Formats byte counts as readable sizes using 1024-based units, and reports whether the device has
 * a connected active network. Both are static helpers that share no state.
 */
package com.raltalix.dupfilesremover.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utility {
	
	/** *************Convert bytes to Byte(s), KB, MB, GB or TB*************** */
	public static String bytes2String(long sizeInBytes) {
		NumberFormat nf = new DecimalFormat();
		// The limits are powers of 1024. For example, 1536 bytes falls in the KB branch: 1536 /
		// 1024.0 = 1.5, shown as "1.5 KB". At most two fractional digits are kept, so 1,500,000
		// bytes gives 1.43 MB.
		nf.setMaximumFractionDigits(2);
		if (sizeInBytes < 1024) {
			try {
				return nf.format(sizeInBytes) + " Byte(s)";
			} catch (Exception e) {
				return sizeInBytes + " Byte(s)";
			}
		} else if (sizeInBytes < 1048576) {
			return nf.format(sizeInBytes / 1024.0) + " KB";
		} else if (sizeInBytes < 1073741824) {
			return nf.format(sizeInBytes / 1048576.0) + " MB";
		} else if (sizeInBytes < 1099511627776l) {
			return nf.format(sizeInBytes / 1073741824.0) + " GB";
		} else {
			return nf.format(sizeInBytes / 1099511627776.0) + " TB";
		}
	}
	
	/**
	 * Returns true only when the connectivity service exists and reports an active network that is
	 * connected. If the service is missing or there is no active network, it returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				isNetworkAvailable = true;
			}
		}
		return isNetworkAvailable;
	}
}
