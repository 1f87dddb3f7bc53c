/*
 * Pairs a code with a message; Report uses it as the response type of its report request.
 */
package com.talrerel.combacklife.bean

data class ReportBean(val code: String, val msg: String) {

}
