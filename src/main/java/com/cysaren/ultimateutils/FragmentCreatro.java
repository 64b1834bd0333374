/*
 * Builds the dialog's screen fragment and passes it the screen code in its arguments Bundle under
 * KEY_CODE.
 */
package com.cysaren.ultimateutils;

import android.os.Bundle;

import com.cysaren.ultimatesdk.fragments.BaseFragment;
import com.cysaren.ultimatesdk.fragments.StandInScreen;

public class FragmentCreatro {
    public static final String KEY_CODE = "code";

    /** The screen for a dialog code of Activityofinterface, with the code in its arguments. */
    public static BaseFragment createNewFragment(int code) {
        // Every code gets a StandInScreen, which reads the code back from its arguments to pick
        // its label and action.
        BaseFragment fragment = new StandInScreen();
        Bundle args = new Bundle();
        args.putInt(KEY_CODE, code);
        // Arguments are set before the fragment is handed to a FragmentManager, as Fragment
        // requires.
        fragment.setArguments(args);
        return fragment;
    }
}
