package app.settings

/** One settings row: icon drawable id, title and subtitle. */
class SettingItem(val icon: Int, val title: String, val subtitle: String)
