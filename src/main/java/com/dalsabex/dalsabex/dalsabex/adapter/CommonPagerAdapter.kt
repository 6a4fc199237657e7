package com.dalsabex.dalsabex.dalsabex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fixed list of fragment pages: FragmentArrayAdapter under the parameter names its Kotlin callers
 * pass by name.
 */
class CommonPagerAdapter(fragmentManager: FragmentManager, pages: Array<Fragment>) : FragmentArrayAdapter(fragmentManager, pages)
