package com.rendavia.hn.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    private final List<String> clicks = new ArrayList<String>();

    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(name);
            }
        };
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsShowWithTheirButtonsWired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GameExitDialog exit = new GameExitDialog(activity);
        exit.setPositiveOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicks.add("sure");
            }
        });
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ((Button) shown.findViewById(920722)).performClick();
        exit.dismiss();
        assertFalse(shown.isShowing());

        new GameToast(activity).setText("title", "msg").setPositiveButtons(record("ok")).shows();
        assertEquals("msg", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);

        BaseFunction base = new BaseFunction();
        base.showAlertDialog(activity, record("stay"), record("quit"));
        click(AlertDialog.BUTTON_NEUTRAL);
        base.showAlertDialog(activity, record("quit2"));
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[sure, ok, quit, quit2]", clicks.toString());

        base.showProgressDialog(activity, "wait");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        base.hideProgressDialog(activity);
        assertFalse(progress.isShowing());
        // after that activity is gone, the next activity gets a dialog on its own window
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        base.showProgressDialog(next, "wait");
        ProgressDialog again = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertSame(next, ((ContextWrapper) again.getContext()).getBaseContext());
        assertTrue(again.isShowing());
    }
}
