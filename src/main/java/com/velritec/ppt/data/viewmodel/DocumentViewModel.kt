/*
 * Keeps the recent file records in LiveData for the UI. It loads them once when constructed and
 * again on each documentUpdate event from the EventBus, and it raises documentsLoading around
 * every read.
 */
package com.velritec.ppt.data.viewmodel

import app.files.FileRecordStore
import util.EventBus
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velritec.ppt.data.Events
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentViewModel:ViewModel() {
    val documents = MutableLiveData<List<DocumentEntity>>()
    val documentsLoading= MutableLiveData<Boolean>(false)
    init {
        loadDocument()
        viewModelScope.launch {
            // Every document update event is a Unit signal that triggers a reload
            EventBus.getFlow(Events.documentUpdate)
                .map { it as Unit }
                .collect(){
                    loadDocument()
                }
        }
    }

    fun loadDocument(){
        viewModelScope.launch {
            documentsLoading.value=true
            withContext(Dispatchers.IO){
                // postValue is required here because this runs on the IO dispatcher, so the list
                // reaches observers asynchronously on the main thread.
                documents.postValue(FileRecordStore.recent())
            }
            documentsLoading.value=false
        }
    }
}
