package app.moreapps

/** One more-apps entry: name, res/raw icon id and store package name. */
class AppInfo(val name: String, val icon: Int, val packageName: String)
