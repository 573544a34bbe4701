/*
 * Hosts the three main fragments in a ViewPager2 with a TabLayout kept in step. The adapter
 * creates pages by position, and the companion constants tie together the tab titles, the page
 * count and the start page.
 */
package com.app.screenlog.ui.screen.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callbacks.FriendshipFragment
import app.callbacks.HomeFragment
import app.callbacks.MessagesFragment
import com.app.screenlog.R
import com.app.screenlog.databinding.ActivityHomeBaseBinding
import com.google.android.material.tabs.TabLayoutMediator
import di.BaseInjectableActivity

/**
 * The main screen of the screen-log mode: a pager over the friends (page 0), home (page 1) and
 * messages (page 2) pages, with a tab for each; it opens on the home page.
 */
class HomeBaseActivity : BaseInjectableActivity() {
    lateinit var binding: ActivityHomeBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = PagesAdapter(this)
        // TabLayoutMediator builds one tab per adapter page, so TAB_TITLES needs an entry for
        // every position.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.setText(TAB_TITLES[position])
        }.attach()
        // This runs only on a fresh start; after recreation the pager restores the page the user
        // was on. false skips the scroll animation.
        if (savedInstanceState == null) binding.viewPager.setCurrentItem(HOME_PAGE, false)
    }

    /** The three pages, built when the pager first shows them. */
    private class PagesAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        /**
         * The page count follows TAB_TITLES. A new title without its own createFragment case falls
         * to the else branch and gets a MessagesFragment.
         */
        override fun getItemCount() = TAB_TITLES.size

        /**
         * FragmentStateAdapter may destroy and recreate pages, so each call must return a new
         * fragment.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> FriendshipFragment()
            HOME_PAGE -> HomeFragment()
            else -> MessagesFragment()
        }
    }

    companion object {
        const val HOME_PAGE = 1
        private val TAB_TITLES = intArrayOf(R.string.tab_friends, R.string.tab_home, R.string.tab_messages)
    }
}
