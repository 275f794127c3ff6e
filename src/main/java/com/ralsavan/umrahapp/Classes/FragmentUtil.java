/*
 * Wraps the support FragmentManager so that a caller can add or replace a fragment in a container
 * view with one call. Each method casts the given Context to FragmentActivity, opens a
 * transaction, applies one add or replace, optionally records it on the back stack under a null
 * name, and commits. The Bundle overloads set that bundle as the fragment's arguments before the
 * transaction starts.
 */
package com.ralsavan.umrahapp.Classes;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {
    /**
     * The context must be a FragmentActivity or the cast throws ClassCastException. add keeps
     * whatever fragments the container already holds, so repeated calls put several fragments in
     * it.
     */
    public static void addFragment(Context context, Fragment fragment, int container) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(container, fragment);
        // commit schedules the transaction on the main thread instead of running it at once. It
        // throws IllegalStateException if called after the activity has saved its state.
        fragmentTransaction.commit();
    }

    public static void addFragment(Context context, Fragment fragment, int container, Bundle bundle) {
        // Arguments are set before the fragment is added, because setArguments throws once the
        // fragment is added and its state saved.
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(container, fragment);
        fragmentTransaction.commit();
    }

    public static void addFragmentWithBackStack(Context context, Fragment fragment, int container) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void addFragmentWithBackStack(Context context, Fragment fragment, int container, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void replaceFragment(Context context, Fragment fragment, int container) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // replace removes every fragment currently in the container before adding this one.
        // Without a back-stack entry, Back cannot restore them.
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    public static void replaceFragment(Context context, Fragment fragment, int container, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    public static void replaceFragmentWithBackStack(Context context, Fragment fragment, int container) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(container, fragment);
        // Because this replace is on the back stack, pressing Back reverses it and brings back the
        // fragments it removed.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void replaceFragmentWithBackStack(Context context, Fragment fragment, int container, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
