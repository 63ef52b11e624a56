/*
 * Builds Retrofit services over one shared OkHttp setup. A subclass supplies the interface through
 * getCls, and newApiService combines it with the constructor's baseUrl, a Gson converter carrying
 * a custom String adapter, and an RxJava2 call adapter. Both newApiService variants start from
 * builder(), which sets the timeouts and a fixed interceptor chain. The overload that takes a
 * header map also attaches NewApiServiceInterceptor, so those headers go on every request. Each
 * call builds a fresh OkHttpClient and Retrofit, so services from separate calls share no client.
 */
package com.eltavel.module.onlineoutser.api

import com.blankj.utilcode.util.Utils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.soldenia.common.byh.inter.HeaderTokenCeptor
import com.soldenia.common.byh.inter.MD5Interceptor
import com.soldenia.common.byh.inter.NetworkStatusCeptor

import java.lang.reflect.Type
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract  class ServiceCreator<T>( val baseUrl:String) {

    /**
     * Value in seconds, which builder() applies to the connect, read and write timeouts alike.
     */
    private val HTTP_TIMEOUT = 20L

    /**
     * 创建api接口服务
     * @return T
     */
    fun newApiService(): T {
        // StringConverter implements both the serializer and the deserializer, so registering it
        // for String replaces Gson's own String handling in both directions.
        val gson = GsonBuilder().registerTypeAdapter(String::class.java, StringConverter()).create()
        val okHttpClient: OkHttpClient = builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
        // getCls must return an interface type, because Retrofit.create rejects a class.
        return retrofit.create(getCls())
    }

    private fun builder(): OkHttpClient.Builder {
        val builder = OkHttpClient
            .Builder()
            .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Application interceptors run in the order they are added. The BODY logger therefore
        // records each request before HeaderTokenCeptor, MD5Interceptor and NetworkStatusCeptor
        // run, and records the response after they return.
        builder.addInterceptor(httpLoggingInterceptor).addInterceptor(
            HeaderTokenCeptor(
                Utils.getApp()
            )
        ).addInterceptor(
            MD5Interceptor()
        ).addInterceptor(NetworkStatusCeptor())
        return builder
    }


    /**
     * 字符串按原值解析；序列化时 null 写为空字符串
     */
    class StringConverter : JsonSerializer<String?>, JsonDeserializer<String?> {
        /**
         * asJsonPrimitive throws IllegalStateException when a String field receives a JSON object
         * or array. A number or boolean comes back as its text, so 12 becomes "12".
         */
        @Throws(JsonParseException::class)
        override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): String {
            return jsonElement.asJsonPrimitive.asString
        }

        override fun serialize(src: String?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return if (src == null) {
                JsonPrimitive("")
            } else {
                JsonPrimitive(src.toString())
            }
        }
    }

    protected abstract fun getCls(): Class<T>


    fun newApiService( headers: HashMap<String,String>): T {
        val gson = GsonBuilder().registerTypeAdapter(String::class.java, StringConverter()).create()
        val httpClient = builder()
        // As a network interceptor, the header map is applied after every application interceptor,
        // so the BODY logger never shows these headers.
        httpClient.addNetworkInterceptor(
            NewApiServiceInterceptor(headers)
        )
        val okHttpClient: OkHttpClient = httpClient.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
        return retrofit.create(getCls())
    }


}
/**
 * Adds every entry of the map as a request header. The map is kept by reference and read on each
 * request, so entries added later also apply.
 */
class NewApiServiceInterceptor(  private val headers: HashMap<String, String>
                                      ) : Interceptor {

    override fun intercept(chain: Interceptor.Chain) = with(chain) {

        val request = request()
        val builder = request.newBuilder()
        // With an empty map, the request goes on unchanged apart from being rebuilt.
        if (headers.size > 0) {
            val keys: Set<String> = headers.keys
            var headerKey = ""
            for (key in keys) {
                headerKey = key
                // addHeader appends rather than replaces, so a name the request already carries
                // ends up with two values.
                builder.addHeader(headerKey, headers.get(headerKey))
            }
        }
        proceed(builder.build())

    }

}
