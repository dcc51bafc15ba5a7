/*
 * Pairs an API base URL with a web base URL, with fixed production and beta pairs. parse reads the
 * "api,web" text that toString writes.
 */
package com.drarotix.qun.datadefine

/**
 * 注册域名和网站域名
 */

class SiteBean(val api: String, val web: String) {
    val apiUrl: String
        get() = api

    val webUrl: String
        get() = web

    /**
     * Matches equals: two beans with equal api and web strings give the same hash.
     */
    override fun hashCode(): Int {
        return api.hashCode() * 31 + web.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val that = other as? SiteBean ?: return false
        return api == that.api && web == that.web
    }

    override fun toString(): String {
        return "$api,$web"
    }

    companion object {
        private val production: SiteBean = SiteBean("https://api.portal.example", "https://www.portal.example")
        private val beta: SiteBean = SiteBean("https://beta-api.portal.example", "https://beta.portal.example")

        fun productionSite(): SiteBean {
            return production
        }

        fun betaSite(): SiteBean {
            return beta
        }

        @JvmStatic
        fun parse(string: String): SiteBean {
            val sites = string.split(',')
            if (sites.isEmpty()) {
                return productionSite()
            }
            return if (sites.size == 1) {
                productionSite()
            } else {
                SiteBean(toUrl(sites[0]), toUrl(sites[1]))
            }
        }

        fun toUrl(string: String): String {
            return if (string.startsWith("http")) string
            else if (string == "api.portal.example") "https://$string"
            else "http://$string"
        }
    }
}
