/*
 * Holds one page of tube records together with the paging counters that describe that page.
 */
package com.selritec.nat.portable.repository.model

data class TubeListRes(
    val content: List<TubeListContent>,
    val pageNumber: Int,
    val totalPages: Int,
    val pageSize: Int,
    val totalElements: Int
)
