/*
 * Reads and drives the most recent dialog through its list rows. marked finds the row whose radio
 * image was made from the selected drawable. pick and cancel tap a row or the cancel button, run
 * the looper and then require the dialog to be closed. image identifies a drawable by the resource
 * id it was made from.
 */
package com.brivario.diarylocker.function.main.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivario.diarylocker.R;

import org.robolectric.shadows.ShadowDialog;

/** The settings' choice dialog as a user sees and taps it. */
class Dialogs {

    /** The row marked as chosen in the open dialog, or -1. */
    static int marked() {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView radio = list.getChildAt(i).findViewById(R.id.radiobutton_img);
            // A drawable is identified by the resource it was created from, which Robolectric's
            // shadow records.
            if (image(radio) == R.drawable.radio_select) {
                return i;
            }
        }
        // -1 when no visible row shows the selected image.
        return -1;
    }

    static void pick(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.list_view)).getChildAt(row).performClick();
        // Runs the work the tap posted before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, dialog.isShowing());
    }

    static void cancel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, dialog.isShowing());
    }

    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
