package app.ptt

/**
 * Shows a short message to the user: ToastUtil.show(message, context).
 */
typealias MessageDisplay = util.ToastUtil
