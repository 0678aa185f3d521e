package com.welvivik.foundation.base;

import android.support.v4.app.Fragment;

/**
 * Base fragment of the foundation screens.
 */
public class BaseFragment extends Fragment {
}
