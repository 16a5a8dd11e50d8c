/*
 * Displays the Google sign-in button layout as a dynamic widget: bindDefault styles the root view
 * from inherited properties, and bind forwards clicks on the inner button to the inherited
 * onClickListener.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetGoogleSignInBinding
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class GoogleButtonWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_google_sign_in

    /**
     * The background and each padding side fall back to the matching Defaults value when the
     * inherited color or pixel property is null.
     */
    override fun bindDefault(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.importantForAccessibility = this.importantForAccessibility
        holder.itemView.setBackgroundColor(bgColor ?: Defaults.backgroundColor)
        holder.itemView.setPadding(
                this.paddingLeftPx ?: Defaults.paddingLeft,
                this.paddingTopPx ?: Defaults.paddingTop,
                this.paddingRightPx ?: Defaults.paddingRight,
                this.paddingBottomPx ?: Defaults.paddingBottom
        )

        holder.itemView.contentDescription = this.accessibilityContentDescription
    }

    /**
     * The listener goes on signInButton, not on the root view.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetGoogleSignInBinding.bind(holder.itemView)
        binding.signInButton.setOnClickListener(onClickListener)
    }
}
