/*
 * Runs the system permission prompt and the app settings screen for a PermissionBuilder from a
 * fragment with no view, then sends each answer back to that builder. The builder attaches the
 * fragment and calls requestNow or forwardToSettings, both of which store the builder before
 * starting. The result callbacks then pass the outcome to onRequestResult or finish, and the
 * builder detaches the fragment when it finishes.
 */
package com.fast.mixsdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * A fragment with no view that makes the system requests. The activity hands the fragment's own
 * results to it directly, so they arrive even when the host activity keeps its
 * onRequestPermissionsResult and onActivityResult to itself.
 */
public class InvisibleFragment extends Fragment {

    private static final String TAG = "PermissionXInvisibleFragment";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int FORWARD_TO_SETTINGS = 2;
    private PermissionBuilder builder;

    static InvisibleFragment attach(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        InvisibleFragment fragment = new InvisibleFragment();
        // executePendingTransactions runs the commit at once, so the fragment is already added
        // when requestPermissions or startActivityForResult is called on it right after attach
        // returns.
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        return fragment;
    }

    void detach() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    void requestNow(PermissionBuilder builder, String[] permissions) {
        this.builder = builder;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    void forwardToSettings(PermissionBuilder builder) {
        this.builder = builder;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, FORWARD_TO_SETTINGS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only requestNow or forwardToSettings sets the builder; a result that arrives with none
        // set, or with the other request code, is dropped.
        if (requestCode == REQUEST_PERMISSIONS && builder != null) {
            builder.onRequestResult(permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen reports no grant result and resultCode is ignored; finish checks
        // every permission again itself.
        if (requestCode == FORWARD_TO_SETTINGS && builder != null) {
            builder.finish();
        }
    }
}
