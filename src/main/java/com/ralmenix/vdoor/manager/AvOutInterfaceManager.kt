/*
 * Keeps one shared, lazily created instance, built under a synchronized lazy, which holds three
 * optional provider callbacks. Each stays null until a caller assigns it.
 */
package com.ralmenix.vdoor.manager

import com.ralmenix.vdoor.listener.out.IAvCustomPageProvider
import com.ralmenix.vdoor.listener.out.IAvKeyCodeProvider
import com.ralmenix.vdoor.listener.out.IAvPageLifecycleProvider

class AvOutInterfaceManager {

    companion object {
        val instance: AvOutInterfaceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AvOutInterfaceManager() }
    }


    var iAvKeyCodeProvider: IAvKeyCodeProvider? = null

    var iAvCustomPageProvider: IAvCustomPageProvider? = null

    var iAvPageLifecycleProvider: IAvPageLifecycleProvider? = null


}
