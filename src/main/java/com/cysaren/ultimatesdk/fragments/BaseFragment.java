package com.cysaren.ultimatesdk.fragments;

import android.support.v4.app.Fragment;

/** A screen of the SDK dialog (Activityofinterface), made by FragmentCreatro from its code. */
public abstract class BaseFragment extends Fragment {
}
