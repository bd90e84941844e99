/*
 * Supplies the tab pages: position 0 is a real-time PID list fragment and position 1 is a map
 * fragment.
 */
package aplicacion.android.carlos.login.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import aplicacion.android.carlos.login.fragments.MapFragment
import aplicacion.android.carlos.login.fragments.TiempoRealListaPidFragment

class PageAdapter(fm: FragmentManager?, val numTabs: Int) : FragmentStatePagerAdapter(fm){

    /**
     * A new fragment is built on each request; positions other than 0 and 1 return null.
     */
    override fun getItem(position: Int): Fragment? {
        when(position){
            0->{  return TiempoRealListaPidFragment()}
            1-> {return MapFragment()}
            else -> return null
        }
    }

    override fun getCount(): Int {
        return numTabs
    }
}
