// Stand-in for OkGo's response: the converted body, or what went wrong.
package com.lzy.okgo.model

class Response<T>(val body: T? = null, val exception: Throwable? = null)
