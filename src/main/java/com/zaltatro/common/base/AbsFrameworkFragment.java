package com.zaltatro.common.base;

import android.support.v4.app.Fragment;

/**
 * Root of the app's fragments, a support-library Fragment.
 */
public class AbsFrameworkFragment extends Fragment {
}
