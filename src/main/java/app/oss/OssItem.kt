package app.oss

/**
 * One library of the licence list: its name and the text of its licence.
 */
class OssItem(val name: String, val body: String)
