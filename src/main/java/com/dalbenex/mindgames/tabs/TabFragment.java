/*
 * Empty abstract Fragment base that adds no members of its own.
 */
package com.dalbenex.mindgames.tabs;

import android.support.v4.app.Fragment;

public abstract class TabFragment extends Fragment {

}
