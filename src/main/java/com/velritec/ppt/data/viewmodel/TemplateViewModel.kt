package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.velritec.ppt.data.bean.TemplateItem
import service.ApiClient
import service.HttpClient
import callback.JsonCallback
import org.json.JSONObject
import util.ErrorHandler
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TemplateViewModel: ViewModel() {

    val hotTemplates = MutableLiveData<List<TemplateItem>>()
    val hotWords = MutableLiveData<List<HotWords>>()
    val categorys= MutableLiveData<List<Category>>()
    val aiPPTCategorys= MutableLiveData<List<Category>>()

    val pptStyles = MutableLiveData<List<*>>()
    val pptColors= MutableLiveData<List<*>>()

    init {
       loadCfg()
    }
    private fun loadCfg()
    {
        // The config is reloaded whenever any one of its four values is missing or empty, and the
        // reload replaces all four.
        if(hotWords.value.isNullOrEmpty() || categorys.value.isNullOrEmpty()
            || pptStyles.value.isNullOrEmpty() || pptColors.value.isNullOrEmpty()){
            HttpClient.getInstance().loadConfig(
                2,
                object : JsonCallback<Any?> {
                    override fun onSuccess(p0: Any?) {
                        // The results are read back from HttpClient by the same type key 2 that
                        // was passed to loadConfig, not taken from p0.
                        hotWords.value=HttpClient.getInstance().hotWordMap[2]
                        categorys.value=HttpClient.getInstance().categoryMap[2]
                        pptStyles.value=HttpClient.getInstance().styleList
                        pptColors.value=HttpClient.getInstance().colorList
                    }
                    override fun onFailure(p0: Any?) {
                        ErrorHandler.handleError(p0)
                    }
                }
            )
        }
        if(aiPPTCategorys.value.isNullOrEmpty()){
            HttpClient.getInstance().loadAiCategories(object : JsonCallback<Any?> {
                override fun onSuccess(p0: Any?) {
                    aiPPTCategorys.value=HttpClient.getInstance().aiCategoryMap[8]
                }
                override fun onFailure(p0: Any?) {
                    ErrorHandler.handleError(p0)
                }
            })
        }

    }
    fun loadHot()
    {
        HttpClient.getInstance().loadRecommend(2,object : JsonCallback<Any?> {
            override fun onSuccess(p0: Any?) {
                // Each recommended entry goes through its string form so Gson can map it to
                // TemplateItem.
                val templates=HttpClient.getInstance().getRecommend(2).map {
                    Gson().fromJson(it.toString(), TemplateItem::class.java)
                }
                hotTemplates.value=templates
            }
            override fun onFailure(p0: Any?) {
                ErrorHandler.handleError(p0)
            }
        })
    }

    companion object {
        /**
         * This page size is sent with both the favorites and the template queries.
         */
        const val PER_PAGE=24
        /**
         * Resumes with the parsed templates, or with null on failure. Every branch resumes the
         * continuation exactly once.
         */
        suspend fun getFavTemplates(page: Int,) = suspendCoroutine { cont ->
            ApiClient.getInstance().getFavorites( page, PER_PAGE,object :
                JsonCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    val list=data as List<JSONObject>?
                    if(list==null)
                    {
                        // A null list is sent through onFailure, so the caller gets null and an
                        // error is reported, rather than an empty list.
                        onFailure(null)
                        return
                    }
                    // Entries without a favid_info object are dropped, so a page can hold fewer
                    // than PER_PAGE items.
                    val templates=list.map {
                        val templateJson=it.optJSONObject("favid_info")
                        if(templateJson==null){
                            null
                        }else{
                            Gson().fromJson(templateJson.toString(), TemplateItem::class.java)
                        }
                    }
                    cont.resume(templates.filterNotNull())
               }
                override fun onFailure(data: Any?) {
                    ErrorHandler.handleError(data)
                    cont.resume(null)
                }
            })
        }
        suspend fun getTemplates(
            page: Int,
            category: Int,
            keyword: String? = null,
            type: Int = 2,
            styleId:Int=-1,
            colorId: Int=-1,
        )=suspendCoroutine { cont ->
            HttpClient.getInstance().getTemplates(
                type,
                page,
                category,
                PER_PAGE,
                keyword,
                null,
                styleId,
                colorId,
                object : JsonCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        // Same contract as getFavTemplates: a null list resumes with null, and an
                        // empty list resumes with an empty result.
                        val list=data as List<JSONObject>?
                        if(list==null)
                        {
                            onFailure(null)
                            return
                        }
                        val templates=list.map {
                            Gson().fromJson(it.toString(), TemplateItem::class.java)
                        }
                        cont.resume(templates)
                    }
                    override fun onFailure(data: Any?) {
                        ErrorHandler.handleError(data)
                        cont.resume(null)
                    }
                })

        }
    }
}
