package aplicacion.android.carlos.login.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import aplicacion.android.carlos.login.R

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Private to this file, so the same names elsewhere never clash.
 */
private const val ARG_PARAM2 = "param2"

// Muestra un texto de ayuda sobre lo que enseña cada entrada del menú
class AyudaFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ayuda, container, false)
    }
}
