// Stand-in for the ad module's GDT helper: logs the lifecycle calls it is given.
package com.landeza.admodule.ad

import com.landeza.admodule.log

object GDTUtils {
    fun getInstance() = this
    fun onResume() = log("GDT onResume")
    fun onDestroy() = log("GDT onDestroy")
    fun videoPause() = log("GDT videoPause")
    fun videoResume() = log("GDT videoResume")
    fun videoStop() = log("GDT videoStop")
}
