/*
 * Loads template gallery data into LiveData through callback-based clients. Construction fetches
 * hot words, categories, styles, colors and AI PPT categories; loadHot fills the hot templates on
 * demand. The instance callbacks read results from HttpClient's stored maps and lists rather than
 * from the callback argument, and failures show a toast. The companion's suspend functions wrap
 * the paged requests in suspendCoroutine and return parsed TemplateItem lists, or null after an
 * error.
 */
package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.velritec.ppt.data.bean.TemplateItem
import app.account.ApiClient
import service.HttpClient
import app.callback.ResultCallback2
import app.dialog.ToastUtil
import app.util.JsonUtils
import org.json.JSONObject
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
        // A single config request refills all four lists together when any one of them is null or
        // empty.
        if(hotWords.value.isNullOrEmpty() || categorys.value.isNullOrEmpty()
            || pptStyles.value.isNullOrEmpty() || pptColors.value.isNullOrEmpty()){
            HttpClient.getInstance().loadConfig(
                2,
                object : ResultCallback2<Any?> {
                    override fun onSuccess(data: Any?) {
                        // The results are read back from HttpClient by the same type key 2 that
                        // was passed to loadConfig, not taken from data.
                        hotWords.value=HttpClient.getInstance().hotWordMap[2]
                        categorys.value=HttpClient.getInstance().categoryMap[2]
                        pptStyles.value=HttpClient.getInstance().styleList
                        pptColors.value=HttpClient.getInstance().colorList
                    }
                    override fun onError(data: Any?) {
                        ToastUtil.showErrorObj(data)
                    }
                }
            )
        }
        if(aiPPTCategorys.value.isNullOrEmpty()){
            HttpClient.getInstance().loadAiCategories(object : ResultCallback2<Any?> {
                override fun onSuccess(data: Any?) {
                    // Unlike the config lists, AI categories are read under key 8 instead of 2.
                    aiPPTCategorys.value=HttpClient.getInstance().aiCategoryMap[8]
                }
                override fun onError(data: Any?) {
                    ToastUtil.showErrorObj(data)
                }
            })
        }

    }
    /**
     * Each call sends a new request and, on success, replaces hotTemplates with the freshly parsed
     * list.
     */
    fun loadHot()
    {
        HttpClient.getInstance().loadRecommend(2,object : ResultCallback2<Any?> {
            override fun onSuccess(data: Any?) {
                // Each raw item is turned back into a JSON string with toString, then parsed by
                // Gson into a TemplateItem.
                val templates=HttpClient.getInstance().getRecommend(2).map {
                    Gson().fromJson(it.toString(), TemplateItem::class.java)
                }
                hotTemplates.value=templates
            }
            override fun onError(data: Any?) {
                ToastUtil.showErrorObj(data)
            }
        })
    }

    companion object {
        /**
         * Page size sent with both paged requests.
         */
        const val PER_PAGE=24
        /**
         * Suspends until listFav answers, then resumes with that page's templates, or with null on
         * error.
         */
        suspend fun getFavTemplates(page: Int,) = suspendCoroutine { cont ->
            ApiClient.getInstance().listFav( page, PER_PAGE,object :
                ResultCallback2<Any?> {
                override fun onSuccess(data: Any?) {
                    // A null response gives a null list, which is routed to onError so the toast
                    // shows and the caller receives null.
                    val list=(data as JSONObject?)?.let { JsonUtils.toList(it.optJSONArray("data")) }
                    if(list==null)
                    {
                        onError(null)
                        return
                    }
                    // Entries without favid_info map to null and are dropped by filterNotNull, so
                    // a page can hold fewer than PER_PAGE templates.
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
                override fun onError(data: Any?) {
                    ToastUtil.showErrorObj(data)
                    cont.resume(null)
                }
            })
        }
        /**
         * The type defaults to 2, the same key loadCfg uses. styleId and colorId default to -1 and
         * are passed on unchanged together with the keyword.
         */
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
                object : ResultCallback2<Any?> {
                    override fun onSuccess(data: Any?) {
                        // The cast does not check element types. A null list goes to onError,
                        // which shows a toast and resumes the caller with null.
                        val list=data as List<JSONObject>?
                        if(list==null)
                        {
                            onError(null)
                            return
                        }
                        val templates=list.map {
                            Gson().fromJson(it.toString(), TemplateItem::class.java)
                        }
                        cont.resume(templates)
                    }
                    override fun onError(data: Any?) {
                        ToastUtil.showErrorObj(data)
                        cont.resume(null)
                    }
                })

        }
    }
}
