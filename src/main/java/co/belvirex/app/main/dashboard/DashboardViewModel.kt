/*
 * Holds the dashboard blocks as LiveData, seeded once at construction from
 * BelvirexConfiguration.processedBlocks; when those are null nothing is posted and observers get
 * no list.
 */
package co.belvirex.app.main.dashboard

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.BelvirexConfiguration

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    var blocksLiveData: MutableLiveData<List<SettingsBlock>> = MutableLiveData()

    init {
        BelvirexConfiguration.processedBlocks?.let {
            blocksLiveData.postValue(it)
        }
    }
}
