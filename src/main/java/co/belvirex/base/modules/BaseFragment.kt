/*
 * Shared abstract base for the app's support-library fragments; it adds no members.
 */
package co.belvirex.base.modules

import android.support.v4.app.Fragment

abstract class BaseFragment : Fragment()
