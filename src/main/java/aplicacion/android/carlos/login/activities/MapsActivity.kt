/*
 * Shows two pages in a ViewPager under a TabLayout, with PageAdapter given a fixed count of two.
 * The two listeners keep the tabs and pages in step both ways: swiping selects the matching tab,
 * and tapping a tab moves the pager.
 */
package aplicacion.android.carlos.login.activities

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.adapter.PageAdapter

// Datos en tiempo real: pestaña 0 la lista de PIDs, pestaña 1 el mapa
class MapsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = PageAdapter(supportFragmentManager, 2)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }
}
