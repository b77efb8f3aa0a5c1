/*
 * Gson-filled page payload that groups content blocks, banners, tabs, buttons and up users with a
 * few nullable labels.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

class BlockList {
    /**
     * Each lateinit list throws UninitializedPropertyAccessException when read if its key was
     * missing from the JSON.
     */
    @SerializedName("block")
    lateinit var block: List<MediaList>

    @SerializedName("banner")
    lateinit var banner: List<AdBean>

    @SerializedName("menus")
    lateinit var menus: List<TopTabItem>

    @SerializedName("buttons")
    lateinit var buttons: List<Buttons>

    @SerializedName("child_nav_items")
    lateinit var childNavItems: List<TopTabItem>

    @SerializedName("up")
    lateinit var up: List<UserInfo>

    @SerializedName("up_filter")
    var upFilter: String? = null

    @SerializedName("up_title")
    var upTitle: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

}
