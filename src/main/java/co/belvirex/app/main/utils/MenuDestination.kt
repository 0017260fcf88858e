package co.belvirex.app.main.utils

/**
 * Where a menu entry leads: a view of the app by its destination, or a web page by its type.
 */
enum class MenuDestination(val asString: String) {
    HOME("home"),
    MY_ACCOUNT("my_account"),
    WEB_PAGE("web_page");

    companion object {
        fun fromString(type: String?, destination: String?) =
            values().firstOrNull { it.asString == if (type == MenuEntry.VIEW) destination else type }
    }
}
