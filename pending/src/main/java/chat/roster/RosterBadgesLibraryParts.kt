// NOT PART OF THE BUILD. The lead lists this file in the README; keep it out of the compiled sources.
//
// Code moved, unchanged, out of RosterBadges.kt (an R8-merged class: one class for several library
// classes, told apart by `kind`). It cannot compile in the app because it uses library internals:
//
// 1. kotlinx.serialization's JSON tree reader (JsonTreeReader: RosterBadges kind 1, data = the lexer,
//    size = the object depth) and the pool release of its string writer's buffer (kind 0). They use
//    the `internal` classes AbstractJsonLexer (A1.H_2, with its members under shrunk names),
//    CharArrayPool (B5.c_2), ArrayPoolsKt.MAX_CHARS_IN_POOL (B5.b_2.a), the lexer failure helpers
//    (B5.p_2) and JsonLiteral (A5.p_2). Kotlin cannot reach another module's `internal` declarations.
//    No app code calls any of this (the app parses JSON with org.json).
// 2. The body create() had: it filled androidx.appcompat's AlertController (package-private) from an
//    AlertController.AlertParams (k.d_2), its CheckedItemAdapter (k.e_2), RecycleListView and the
//    item-click listener (k.c_2), and called the protected AlertDialog(Context, int) constructor.
//    RosterBadges now keeps an AlertDialog.Builder in `data` for kind 11 and create() returns
//    Builder.create(), which does this same work inside appcompat.
//
// The former members are written as extension functions on RosterBadges: only their first lines
// changed (parseObject, an extension on DeepRecursiveScope, takes the reader as a parameter, so its
// first statement and its one call say `reader` / `this@parseElement`). The former constructor is a
// factory function. The shrunk names (H_2, B5.*, A5.*, k.*) are kept as written. The token constants
// are copies of the private ones in RosterBadges' companion object.
package chat.roster

import A1.H_2
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertController.RecycleListView
import androidx.appcompat.app.AlertDialog
import k.c_2
import k.d_2
import k.e_2
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private const val TC_OTHER: Byte = 0
private const val TC_STRING: Byte = 1
private const val TC_COMMA: Byte = 4
private const val TC_COLON: Byte = 5
private const val TC_BEGIN_OBJ: Byte = 6
private const val TC_END_OBJ: Byte = 7
private const val TC_BEGIN_LIST: Byte = 8
private const val TC_END_LIST: Byte = 9

// Was RosterBadges' constructor below; RosterBadges(0, 1, lexer) sets the same fields (kind 1, data = lexer).
//    constructor(configuration: kotlinx.serialization.json.JsonConfiguration, lexer: kotlinx.serialization.json.internal.AbstractJsonLexer) {
//        kind = 1
//        data = lexer
//    }
fun RosterBadges(configuration: kotlinx.serialization.json.JsonConfiguration, lexer: kotlinx.serialization.json.internal.AbstractJsonLexer): RosterBadges =
    RosterBadges(0, 1, lexer)

    fun RosterBadges.parseElement(): JsonElement {
        val lexer = data as H_2
        val token = lexer.r()
        if (token == TC_STRING) {
            return readValue(true)
        }
        if (token == TC_OTHER) {
            return readValue(false)
        }
        if (token == TC_BEGIN_OBJ) {
            val result: JsonElement
            // Objects nested this deep continue on a heap-based recursion
            if (++size != 200) {
                var lastToken = lexer.h(TC_BEGIN_OBJ)
                if (lexer.r() == TC_COMMA) {
                    H_2.o(lexer, "Unexpected leading comma", 0, 6)
                    throw NullPointerException()
                }
                val map = LinkedHashMap<String, JsonElement>()
                while (lexer.d()) {
                    val key = lexer.k()
                    lexer.h(TC_COLON)
                    map[key] = parseElement()
                    lastToken = lexer.g()
                    if (lastToken == TC_COMMA) {
                        continue
                    }
                    if (lastToken != TC_END_OBJ) {
                        H_2.o(lexer, "Expected end of the object or comma", 0, 6)
                        throw NullPointerException()
                    }
                    break
                }
                if (lastToken == TC_BEGIN_OBJ) {
                    lexer.h(TC_END_OBJ)
                } else if (lastToken == TC_COMMA) {
                    B5.p_2.i(lexer, "object")
                    throw NullPointerException()
                }
                result = JsonObject(map)
            } else {
                // At exactly depth 200 parsing moves to DeepRecursiveFunction, so deeper objects
                // no longer grow the thread stack.
                result = DeepRecursiveFunction<Unit, JsonElement> {
                    when (lexer.r()) {
                        TC_STRING -> readValue(true)
                        TC_OTHER -> readValue(false)
                        TC_BEGIN_LIST -> readArray()
                        else -> parseObject(this@parseElement)
                    }
                }.invoke(Unit)
            }
            // Depth goes back down on a normal return, so sibling objects start from the same
            // level.
            size--
            return result
        }
        if (token != TC_BEGIN_LIST) {
            H_2.o(lexer, "Cannot read Json element because of unexpected " + B5.p_2.n(token), 0, 6)
            throw NullPointerException()
        }
        return readArray()
    }

    suspend fun DeepRecursiveScope<Unit, JsonElement>.parseObject(reader: RosterBadges): JsonObject {
        val lexer = reader.data as H_2
        var lastToken = lexer.h(TC_BEGIN_OBJ)
        if (lexer.r() == TC_COMMA) {
            H_2.o(lexer, "Unexpected leading comma", 0, 6)
            throw NullPointerException()
        }
        val result = LinkedHashMap<String, JsonElement>()
        while (lexer.d()) {
            val key = lexer.k()
            lexer.h(TC_COLON)
            result[key] = callRecursive(Unit)
            lastToken = lexer.g()
            if (lastToken == TC_COMMA) {
                continue
            }
            if (lastToken != TC_END_OBJ) {
                H_2.o(lexer, "Expected end of the object or comma", 0, 6)
                throw NullPointerException()
            }
            break
        }
        // A last token still equal to the opening brace means the loop never ran, so the object is
        // empty and its closing brace is still unread. A comma here means the input ended after a
        // trailing comma.
        if (lastToken == TC_BEGIN_OBJ) {
            lexer.h(TC_END_OBJ)
        } else if (lastToken == TC_COMMA) {
            B5.p_2.i(lexer, "object")
            throw NullPointerException()
        }
        return JsonObject(result)
    }

    fun RosterBadges.readArray(): JsonArray {
        val lexer = data as H_2
        var lastToken = lexer.g()
        if (lexer.r() == TC_COMMA) {
            H_2.o(lexer, "Unexpected leading comma", 0, 6)
            throw NullPointerException()
        }
        val list = ArrayList<JsonElement>()
        while (lexer.d()) {
            list.add(parseElement())
            lastToken = lexer.g()
            if (lastToken != TC_COMMA) {
                val position = lexer.p
                if (lastToken != TC_END_LIST) {
                    H_2.o(lexer, "Expected end of the array or comma", position, 4)
                    throw NullPointerException()
                }
            }
        }
        // As with objects, an unchanged first token means an empty array, and a comma means a
        // trailing comma.
        if (lastToken == TC_BEGIN_LIST) {
            lexer.h(TC_END_LIST)
        } else if (lastToken == TC_COMMA) {
            B5.p_2.i(lexer, "array")
            throw NullPointerException()
        }
        return JsonArray(list)
    }

    fun RosterBadges.readValue(isString: Boolean): JsonPrimitive {
        val lexer = data as H_2
        val content = if (!isString) {
            lexer.l()
        } else {
            lexer.k()
        }
        // Only an unquoted literal null becomes JsonNull. A quoted "null" stays a string.
        if (!isString && content == "null") {
            return JsonNull
        }
        return A5.p_2(content, isString)
    }

    fun RosterBadges.release() {
        val pool = B5.c_2.c
        val array = data as CharArray
        synchronized(pool) {
            val total = pool.b
            // A buffer joins the shared pool only while the pooled total stays under the limit.
            // Otherwise it is dropped. The lock keeps the total and the list consistent.
            if (array.size + total < B5.b_2.a) {
                pool.b = total + array.size
                pool.a.addLast(array)
            }
        }
    }

    // The former body of RosterBadges.create() (kind 11, data = AlertParams, size = the resolved theme).
    fun RosterBadges.create(): AlertDialog {
        val params = data as d_2
        val context = params.a
        // size holds the theme resolved when the builder was made.
        val theme = size
        val dialog = AlertDialog(context, theme)
        val customTitle = params.e
        val controller = dialog.t
        if (customTitle != null) {
            controller.w = customTitle
        } else {
            val title = params.d
            if (title != null) {
                controller.d = title
                val titleView = controller.u
                if (titleView != null) {
                    titleView.text = title
                }
            }
            val icon = params.c
            if (icon != null) {
                controller.s = icon
                val iconView = controller.t
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                    controller.t.setImageDrawable(icon)
                }
            }
        }
        val message = params.f
        if (message != null) {
            controller.e = message
            val messageView = controller.v
            if (messageView != null) {
                messageView.text = message
            }
        }
        val positiveText = params.g
        if (positiveText != null) {
            // -1, -2 and -3 are DialogInterface's positive, negative and neutral button ids.
            controller.d(-1, positiveText, params.h)
        }
        val negativeText = params.i
        if (negativeText != null) {
            controller.d(-2, negativeText, params.j)
        }
        val neutralText = params.k
        if (neutralText != null) {
            controller.d(-3, neutralText, params.l)
        }
        // A list is built only when items or an adapter is set. A given adapter takes precedence
        // over building one from the items.
        if (params.o != null || params.p != null) {
            val listView = params.b.inflate(controller.A, null) as RecycleListView
            val itemLayout = if (params.s) controller.B else controller.C
            var adapter: Any? = params.p
            if (adapter == null) {
                adapter = e_2(params.a, itemLayout, android.R.id.text1, params.o)
            }
            controller.x = adapter as ListAdapter
            controller.y = params.t
            if (params.q != null) {
                listView.onItemClickListener = c_2(params, controller)
            }
            if (params.s) {
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            controller.f = listView
        }
        val customView = params.r
        if (customView != null) {
            controller.g = customView
            controller.h = false
        }
        dialog.setCancelable(params.m)
        // Touching outside cancels only a cancelable dialog.
        if (params.m) {
            dialog.setCanceledOnTouchOutside(true)
        }
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = params.n
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }
