/*
 * Provides a login form whose edits are reported to a delegate. Bind fills the name field from the
 * stored login name and attaches one watcher to each field. Each edit copies the text into name or
 * password and calls checkIfOk, which reports the trimmed values and whether both are filled.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetLoginBinding
import cz.drasania.zdravivmobilu.getAppContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class LoginWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
	override val viewLayoutId = R.layout.widget_login

	/**
	 * When this is null, edits still update name and password, but nothing is reported.
	 */
	var delegate: ILoginWidget? = null

	var name: String = ""
	var password: String = ""

	override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
		with(WidgetLoginBinding.bind(holder.itemView)) {
			val loginName = ConfigUtils.getLoginName()
			// A missing stored login name becomes an empty field.
			name = loginName ?: ""
			(nameTextInputEditText.tag as? TextWatcher)?.let { nameTextInputEditText.removeTextChangedListener(it) }
			(passwordTextInputEditText.tag as? TextWatcher)?.let { passwordTextInputEditText.removeTextChangedListener(it) }
			// The text is set after the old watchers are removed and before the new ones are
			// added, so filling the field calls no watcher and does not report to the delegate.
			nameTextInputEditText.setText(name)

			holder.itemView.setBackgroundColor(getAppContext().getThemeColor(R.attr.blueBackground))

			// The watcher is kept in the view's tag so the next bind on this view can find and
			// remove it, instead of stacking another listener.
			nameTextInputEditText.tag = object : TextWatcher {
				override fun afterTextChanged(editable: Editable?) {
					name = editable.toString()
					checkIfOk()
				}

				override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

				}

				override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

				}
			}.also { nameTextInputEditText.addTextChangedListener(it) }

			passwordTextInputEditText.tag = object : TextWatcher {
				override fun afterTextChanged(editable: Editable?) {
					password = editable.toString()
					checkIfOk()
				}

				override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

				}

				override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

				}
			}.also { passwordTextInputEditText.addTextChangedListener(it) }
		}
	}

	/**
	 * For example, name " user " and password "" send ("user", "", false), because both trimmed
	 * values must be non-empty.
	 */
	fun checkIfOk() {
		delegate?.let {
			val username = name.trim()
			val passwordValue = password.trim()
			val isOk = username.isNotEmpty() && passwordValue.isNotEmpty()

			it.dataChanged(username, passwordValue, isOk)
		}
	}
}
