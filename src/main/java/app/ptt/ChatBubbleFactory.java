/*
 * Builds the chat screen's views in code: conversation list rows, message rows with quote, image
 * and receipt parts, and an emoji picker popup. Each builder creates views from the shared context
 * and sizes them through dp. Text views come from createTextView or the static createDefaultText,
 * with colours from palette and link and image callbacks from style. buildMessageRow attaches its
 * row to the given parent and returns the parts callers need later. buildConversationRow instead
 * returns an unattached column for the caller to place.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import androidx.appcompat.widget.AppCompatEditText;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ChatBubbleFactory {
    public final Context context;
    public final PresentationImageLoader imageLoader;
    public final ColorPalette palette;
    /**
     * Supplies the link tap handler and the image binder used by buildMessageRow.
     */
    public final Actions3 style;

    public ChatBubbleFactory(Context context,
                                    PresentationImageLoader imageLoader,
                                    ColorPalette palette,
                                    Actions3 style) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.palette = palette;
        this.style = style;
    }

    /**
     * Returns a column holding the clickable row with a 1dp separator below it, and the caller
     * must add it to a parent. A tap on the row runs action, while a tap on the avatar goes to its
     * own listener.
     */
    public LinearLayout buildConversationRow(PrivateConversation channel,
                                             boolean online,
                                             Function0 action) {
        LinearLayout wrapper = createColumn();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(2), dp(8), dp(2), dp(8));
        row.setOnClickListener(new ClickDispatcher(action, 2));
        ImageView avatar = new ImageView(context);
        ChannelOccupant memberUI = channel.peer;
        String name = memberUI.displayName;
        avatar.setContentDescription("Profil " + name);
        avatar.setOnClickListener(new ItemClickListener2(this, memberUI, 4));
        PresentationImageLoader.loadIntoClipped(imageLoader, avatar, memberUI.avatarUrl, 2131230998, true, 16);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        avatarParams.setMarginEnd(dp(10));
        row.addView(avatar, avatarParams);
        LinearLayout info = createColumn();
        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setGravity(Gravity.CENTER_VERTICAL);
        int unreadCount = channel.unreadCount;
        // The name is bold exactly when there are unread messages. Its plain text is then replaced
        // by the badge-decorated name built from the peer's roles.
        TextView label = createTextView(name, 14f, Color.WHITE, unreadCount > 0);
        Context input = label.getContext();
        List<String> roles = memberUI.roles;
        CharSequence roleLabel = ChatHelpersKt.buildNameWithBadge(input, name, roles, 17);
        label.setText(roleLabel);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        infoRow.addView(label, labelParams);
        // The count badge is 24dp square with a 20dp corner radius, so it draws as a circle. No
        // badge is added when the count is zero.
        if (unreadCount > 0) {
            TextView unreadLabel = createTextView(String.valueOf(unreadCount), 10.0f, Color.BLACK, true);
            unreadLabel.setGravity(Gravity.CENTER);
            GradientDrawable unreadBg = new GradientDrawable();
            unreadBg.setColor(palette.cyan);
            unreadBg.setCornerRadius((float) dp(20));
            unreadLabel.setBackground(unreadBg);
            LinearLayout.LayoutParams unreadParams = new LinearLayout.LayoutParams(dp(24), dp(24));
            infoRow.addView(unreadLabel, unreadParams);
        }
        info.addView(infoRow);
        String prefix = channel.lastOutgoing ? "Anda: " : "";
        String preview;
        // When online is true, the preview is the fixed text with no prefix. Otherwise a
        // quote-reply message shows only its body, falling back to the raw text when it parses as
        // no quote or as a quote without a body.
        if (online) {
            preview = "Pesan dihapus";
        } else {
            String lastMessage = channel.lastMessage;
            ParsedBody quoteMeta = ChannelUtils.parseQuoteReply(lastMessage);
            String finalBody = quoteMeta != null && quoteMeta.body != null ? quoteMeta.body : lastMessage;
            preview = prefix.concat(finalBody);
        }
        TextView previewLabel = createDefaultText(this, preview, 11f, palette.muted, 8);
        previewLabel.setMaxLines(1);
        previewLabel.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(previewLabel);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        row.addView(info, infoParams);
        wrapper.addView(row);
        View separator = new View(context);
        separator.setBackgroundColor(0x22ffffff);
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, dp(1));
        wrapper.addView(separator, separatorParams);
        return wrapper;
    }

    /**
     * Builds one message row, adds it to parent at full width, and returns the row, bubble, text
     * label and image view. The image view is null when there is no attachment or the attachment
     * has expired. isGoto puts the row on the end side with the avatar after the bubble, a
     * different bubble background and a gold name colour. Otherwise the row sits on the start side
     * with the avatar first.
     */
    public BubbleViews buildMessageRow(LinearLayout parent,
                                          ChannelOccupant user,
                                          String roomName,
                                          boolean isGoto,
                                          String timeIso,
                                          String deliveredAt,
                                          String readAt,
                                          boolean member,
                                          ChatImageAttachment status,
                                          ViewerState entry) {
        String infoMsg = "Profil ";
        LinearLayout row = new LinearLayout(context);
        row.setGravity(isGoto ? Gravity.END : Gravity.START);
        row.setPadding(0, dp(8), 0, dp(4));
        ImageView avatar = new ImageView(context);
        String name = user.displayName;
        avatar.setContentDescription(infoMsg + name);
        ItemClickListener2 clickListener = new ItemClickListener2(this, user, 1);
        avatar.setOnClickListener(clickListener);
        PresentationImageLoader.loadIntoClipped(imageLoader, avatar, user.avatarUrl, 2131230998, true, 16);
        ParsedBody quoteMeta = ChannelUtils.parseQuoteReply(roomName);
        String displayText = quoteMeta != null && quoteMeta.body != null ? quoteMeta.body : roomName;
        if (status != null) {
            // With an attachment, the leading image caption and any newlines after it are
            // stripped, so a caption-only message leaves blank text.
            displayText = StringsKt.trimStart(StringsKt.removePrefix(displayText, "📷 Gambar"), '\n');
        }
        TextView messageLabel = createDefaultText(this, displayText, 13f, 0, 12);
        messageLabel.setMaxWidth(dp(220));
        Function1 onLinkTap = style.openLink;
        ChannelUtils.linkifyText(messageLabel, palette.cyan, onLinkTap);
        // Blank text hides the label, but the label is still added to the bubble and returned.
        if (StringsKt.isBlank(displayText)) {
            messageLabel.setVisibility(View.GONE);
        }
        LinearLayout bubble = createColumn();
        bubble.setBackgroundResource(isGoto ? 2131231007 : 2131231006);
        bubble.setPadding(dp(12), dp(8), dp(12), dp(8));
        // The sender name is shown only outside private conversations, and tapping it opens the
        // profile listener.
        if (!entry.privateConversation) {
            float textSize = 11f;
            int textColor = isGoto ? palette.gold : palette.cyan;
            boolean bold = true;
            TextView nameLabel = createTextView(name, textSize, textColor, bold);
            nameLabel.setOnClickListener(new ItemClickListener2(this, user, 2));
            bubble.addView(nameLabel);
        }
        if (quoteMeta != null) {
            String quoteAuthor = quoteMeta.author;
            String viewerName = entry.viewerDisplayName;
            // A quote of the viewer's own message gets a pink accent bar and shows the author as
            // Anda. Other quotes use cyan and the author's name.
            int accentColor = quoteAuthor.equals(viewerName) ? Color.rgb(255, 105, 180) : palette.cyan;
            Context context = bubble.getContext();
            LinearLayout quoteBlock = new LinearLayout(context);
            int quoteBgColor = isGoto ? 0x44304038 : 0x55334141;
            GradientDrawable quoteBg = new GradientDrawable();
            quoteBg.setColor(quoteBgColor);
            quoteBg.setCornerRadius((float) dp(6));
            quoteBlock.setBackground(quoteBg);
            View accent = new View(bubble.getContext());
            accent.setBackgroundColor(accentColor);
            LinearLayout.LayoutParams accentParams = new LinearLayout.LayoutParams(dp(3), -1);
            quoteBlock.addView(accent, accentParams);
            LinearLayout quoteTextBlock = createColumn();
            quoteTextBlock.setPadding(dp(8), dp(6), dp(8), dp(6));
            String quoteLabelText = quoteAuthor.equals(viewerName) ? "Anda" : quoteAuthor;
            TextView quoteAuthorLabel = createTextView(quoteLabelText, 11f, accentColor, true);
            quoteAuthorLabel.setMaxLines(1);
            quoteAuthorLabel.setEllipsize(TextUtils.TruncateAt.END);
            quoteTextBlock.addView(quoteAuthorLabel);
            TextView excerptLabel = createDefaultText(this, quoteMeta.excerpt, 11f, Color.LTGRAY, 8);
            excerptLabel.setMaxLines(3);
            excerptLabel.setEllipsize(TextUtils.TruncateAt.END);
            quoteTextBlock.addView(excerptLabel);
            LinearLayout.LayoutParams quoteParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            quoteBlock.addView(quoteTextBlock, quoteParams);
            // The quote block is fixed at 220dp, the same width as the message text and image,
            // with a 5dp gap below it.
            LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(dp(220), -2);
            blockParams.bottomMargin = dp(5);
            bubble.addView(quoteBlock, blockParams);
        }
        int mutedColor = palette.muted;
        ImageView previewTarget = null;
        if (status != null) {
            boolean expired = ChatImageAttachment.isExpired(status);
            String imageStatusText = expired ? "Gambar sudah kedaluwarsa" : "Memuat gambar…";
            TextView imageStatusLabel = createDefaultText(this, imageStatusText, 10f, mutedColor, 8);
            imageStatusLabel.setMaxWidth(dp(220));
            // An expired attachment gets only the status label. Otherwise the image view goes
            // first with the label below it, and both are handed to bindImage to fill in.
            if (!ChatImageAttachment.isExpired(status)) {
                ImageView imageView = new ImageView(bubble.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setContentDescription("Lihat gambar");
                imageView.setOnClickListener(new ActionClickListener3(3, this, status));
                int maxImageHeight = 220;
                // The height keeps the aspect ratio at a 220dp width and is clamped to 90–220dp.
                // For example, 1000×500 gives 110, 400×1200 gives 660 and becomes 220, and
                // 1000×200 gives 44 and becomes 90.
                int targetHeight = (int) (((float) status.height) * ((float) maxImageHeight) / ((float) status.width));
                int clampedHeight = RangesKt.coerceIn(targetHeight, 90, maxImageHeight);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(maxImageHeight), dp(clampedHeight));
                bubble.addView(imageView, imageParams);
                previewTarget = imageView;
                style.bindImage.invoke(imageView, imageStatusLabel, status);
            }
            bubble.addView(imageStatusLabel);
        }
        bubble.addView(messageLabel);
        LinearLayout footer = new LinearLayout(bubble.getContext());
        footer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        String timeStr = "Terkirim";
        TimeZone timezone = TimeZone.getDefault();
        // If the timestamp cannot be parsed, the footer shows the fallback text instead of a time.
        // Otherwise the time is formatted as HH:mm in the device's default time zone.
        Number mills = MicAgcManager.Companion.parseIsoTimestamp(timeIso);
        if (mills != null) {
            long value = mills.longValue();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            sdf.setTimeZone(timezone);
            Date date = new Date(value);
            timeStr = sdf.format(date);
        }
        TextView timeLabel = createDefaultText(this, timeStr, 9f, mutedColor, 8);
        footer.addView(timeLabel);
        // Receipts appear only when isGoto and member are both true. They show one tick when
        // readAt and deliveredAt are both blank and two ticks otherwise. The ticks are grey until
        // readAt is non-blank, which turns them green with a glow.
        if (isGoto && member) {
            String receiptSymbol = StringsKt.isBlank(readAt) && StringsKt.isBlank(deliveredAt) ? "✓" : "✓✓";
            int receiptColor = StringsKt.isBlank(readAt)
                    ? 0xffa5abae
                    : 0xff00ff7e;
            TextView receiptLabel = createTextView(receiptSymbol, 12f, receiptColor, true);
            int leftPad = dp(4);
            receiptLabel.setPadding(leftPad, 0, 0, 0);
            if (!StringsKt.isBlank(readAt)) {
                receiptLabel.setShadowLayer(5f, 0f, 0f, 0xff00ff7e);
            }
            footer.addView(receiptLabel);
        }
        bubble.addView(footer);
        // The same avatar view is added on exactly one side, because a view can have only one
        // parent. It goes before the bubble for incoming rows and after it for isGoto rows.
        if (!isGoto) {
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(34), dp(34));
            avatarParams.setMarginEnd(dp(6));
            row.addView(avatar, avatarParams);
        }
        row.addView(bubble);
        if (isGoto) {
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(34), dp(34));
            avatarParams.setMarginStart(dp(6));
            row.addView(avatar, avatarParams);
        }
        parent.addView(row, new LinearLayout.LayoutParams(-1, -2));
        return new BubbleViews(row, bubble, messageLabel, previewTarget);
    }

    public LinearLayout createColumn() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    /**
     * Every text built here uses the condensed sans-serif family; bold only chooses its style.
     */
    public TextView createTextView(String roomName, float textSize, int textColor, boolean bold) {
        TextView label = new TextView(context);
        label.setText(roomName);
        label.setTextSize(textSize);
        label.setTextColor(textColor);
        String fontFamily = "sans-serif-condensed";
        int style = bold ? Typeface.BOLD : Typeface.NORMAL;
        label.setTypeface(Typeface.create(fontFamily, style));
        return label;
    }

    /**
     * Never makes the text bold. Callers pass mask 12, where 12 & 4 = 4 gives white, or mask 8,
     * where 8 & 4 = 0 keeps textColor.
     */
    public static TextView createDefaultText(ChatBubbleFactory factory,
                                       String roomName,
                                       float textSize,
                                       int textColor,
                                       int defaultsMask) {
        // Bit 4 of the mask selects the default white text color
        int finalColor = (defaultsMask & 4) != 0 ? Color.WHITE : textColor;
        boolean bold = false;
        TextView label = factory.createTextView(roomName, textSize, finalColor, bold);
        return label;
    }

    /**
     * Shows the popup immediately and returns it. The popup is focusable, dismissed by an outside
     * tap, and placed 58dp above the bottom centre of the anchor's window. Tapping an emoji goes
     * to ClickAction2 with the target field and that emoji.
     */
    public PopupWindow buildEmojiPopup(AppCompatEditText target, View anchor) {
        String[] emojis = {"😀", "😂", "🤣", "😊", "😍", "😘", "😎", "🤔", "😢", "😭", "😡", "👍", "👎", "👏", "🙏", "💪", "❤️", "💔", "🔥", "🎉", "✨", "⭐", "🌹", "☕", "🎵", "🎧", "📻", "🤝", "👋", "✅"};
        Iterable emojiList  = CollectionsKt.listOf(emojis);
        GridLayout grid = new GridLayout(context);
        // The 30 emojis in 6 columns make 5 rows. Six cells of 48dp plus 10dp of padding on each
        // side equal the 308dp popup width.
        grid.setColumnCount(6);
        grid.setPadding(dp(10), dp(8), dp(10), dp(8));
        grid.setBackgroundResource(2131231010);
        // The popup does not exist yet when the click listeners are made, so the listeners share
        // this holder. It is filled once the popup is built.
        Ref.ObjectRef state = new Ref.ObjectRef();
        Iterator<String> emojiIterator = emojiList.iterator();
        while (emojiIterator.hasNext()) {
            String emoji = emojiIterator.next();
            TextView item = createDefaultText(this, emoji, 22.0f, 0, 12);
            item.setGravity(17);
            item.setOnClickListener(new ClickAction2(1, target, emoji, state));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = dp(48);
            params.height = dp(44);
            grid.addView(item, params);
        }
        PopupWindow popup = new PopupWindow(grid, dp(308), -2, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setElevation((float) dp(8));
        state.element = popup;
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp(58));
        return (PopupWindow) state.element;
    }

    /**
     * Converts dp to pixels by screen density and truncates toward zero: at density 2.75, dp(3) is
     * 8.25 and becomes 8.
     */
    public int dp(int value) {
        return (int) ((float) value * context.getResources().getDisplayMetrics().density);
    }
}
