/*
 * Empty common base class for the app's support-library fragments.
 */
package cn.net.lanvador.blindservice.core;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
