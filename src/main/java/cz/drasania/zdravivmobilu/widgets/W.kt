/*
 * Builds ready-styled widget instances for screens, so that callers never set colours, padding or
 * fonts themselves. Every factory constructs a new widget and configures it inside an apply block.
 * Colours are read through appContext, either as fixed colour resources or as theme attributes
 * that follow the active theme, so appContext must be ready before any such factory runs. The
 * overloads that take lambdas wrap them in a View.OnClickListener and delegate to the listener
 * version, which keeps each style defined in one place. Data-bound widgets receive their model
 * object through a property or setter.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import cz.drasania.zdravivmobilu.BuildConfig
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Dokument
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.model.Pozadavek
import cz.drasania.zdravivmobilu.network.model.Prohlidka
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.sp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.NoDataWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.VersionTextWidget
import java.util.TreeMap

/**
 * Factory for preconfigured widgets used across the app screens.
 */
object W {
	/**
	 * The text goes both to the constructor and to setText. The link colour resolves the
	 * colorAccent theme attribute, so it follows the theme, while the body text uses the fixed
	 * black colour resource.
	 */
	fun textWidget(text: String) : TextWidget {
		return TextWidget(text).apply {
			setText(text)
			setTextColor(appContext.getETColor(R.color.black))
			this.linkColor = appContext.getThemeColor(R.attr.colorAccent)
			this.fontRes = R.font.roboto_regular
		}
	}

	/**
	 * With a MATCH_PARENT width and CENTER_INSIDE, a larger drawable is scaled down to fit the row
	 * and is never enlarged. Left gravity pins it to the start of the row.
	 */
	fun imageWidget(drawableRes: Int) : ImageWidget {
		return ImageWidget().apply {
			this.drawableRes = drawableRes
			scaleType = ImageView.ScaleType.CENTER_INSIDE
			widthPx = ViewGroup.LayoutParams.MATCH_PARENT
			gravity = Gravity.LEFT
		}
	}

	/**
	 * Vertical padding is zero so that consecutive buttons stack flush, with a 6dp side inset.
	 * When omitted, subtitle defaults to null and count to 0, and both are forwarded unchanged;
	 * drawableLeft goes straight to iconRes.
	 */
	fun basicButton(drawableLeft : Int?, title : String, onClickListener : View.OnClickListener,  subtitle : String? = null, count : Int = 0) : BasicButtonWidget {
		return BasicButtonWidget().apply {
			this.title = title
			this.subtitle = subtitle
			this.iconRes = drawableLeft
			setOnClickListener(onClickListener)
			paddingTopPx = 0
			paddingBottomPx = 0
			paddingLeftPx = 6.dp
			paddingRightPx = 6.dp
			this.countCounter = count
		}
	}

	/**
	 * All four outer paddings are zeroed, so the search button occupies its slot edge to edge.
	 */
	fun doneRedSearchButtonBlueBg(onClickListener : View.OnClickListener): DrugsSearchButtonWidget {
		return DrugsSearchButtonWidget().apply{
			this.setOnClickListener(onClickListener)
			this.paddingTopPx = 0
			this.paddingBottomPx = 0
			this.paddingLeftPx = 0
			this.paddingRightPx = 0
		}
	}

	/**
	 * There are two padding layers here: the paddingButton* values (the bottom one is spelled
	 * paddungButtonBottomPx) and the widget's outer padding* values, all 16dp. The red background
	 * comes from the redButtonColor theme attribute and the text is fixed white.
	 */
	fun doneRedButton(text : String, onClickListener : View.OnClickListener): ButtonWidget {
		return ButtonWidget(text).apply {
			setText(text)
			setTextColor(null, appContext.getETColor(R.color.white))
			setOnClickListener(onClickListener)
			backgroundButtonColor = appContext.getThemeColor(R.attr.redButtonColor)
			paddungButtonBottomPx = 16.dp
			paddingButtonLeftPx = 16.dp
			paddingButtonRightPx = 16.dp
			paddingButtonTopPx = 16.dp
			paddingBottomPx = 16.dp
			paddingLeftPx = 16.dp
			paddingRightPx = 16.dp
			paddingTopPx = 16.dp
			gravity = Gravity.CENTER
		}
	}

	/**
	 * The lambda overload ignores the clicked View and only invokes callback, then delegates to
	 * the listener overload so the red styling is shared.
	 */
	fun doneRedButton(title: String, callback: () -> Unit): ButtonWidget = doneRedButton(title, View.OnClickListener { callback() })

	/**
	 * Unlike the red button, the background is a colour value supplied by the caller, assigned
	 * directly rather than resolved from a resource. Outer bottom padding is 0 while top is 16dp.
	 * Stacking two blue buttons therefore gives 0 + 16 = 16dp between them instead of 32dp. A
	 * minimum height of 80dp is also set.
	 */
	fun doneBlueButton(text : String, onClickListener : View.OnClickListener, color: Int): ButtonWidget {
		return ButtonWidget(text).apply {
			setText(text)
			this.minHeightPx = 80.dp
			setTextColor(textColor = appContext.getThemeColor(R.attr.blueButtonTextColor))
			setOnClickListener(onClickListener)
			backgroundButtonColor = color
			paddungButtonBottomPx = 16.dp
			paddingButtonLeftPx = 16.dp
			paddingButtonRightPx = 16.dp
			paddingButtonTopPx = 16.dp
			this.typeFace = Typeface.NORMAL
			paddingBottomPx = 0.dp
			paddingLeftPx = 16.dp
			paddingRightPx = 16.dp
			paddingTopPx = 16.dp
			gravity = Gravity.CENTER
		}
	}

	/**
	 * Same wrapping as the red lambda overload; background is passed through untouched as the
	 * colour argument.
	 */
	fun doneBlueButton(title: String, callback: () -> Unit, background: Int): ButtonWidget = doneBlueButton(title, View.OnClickListener { callback() }, background)

	/**
	 * The version name and code are literal values here, while the build time comes from
	 * BuildConfig and the server from IClientRest.SERVER. Gravity combines the BOTTOM and CENTER
	 * flags with a bitwise or.
	 */
	fun versionWidget(): VersionTextWidget {
		return VersionTextWidget().apply{
			this.versionName = "3.18.7"
			this.versionCode = 225
			this.buildDate = BuildConfig.BUILD_TIME
			this.server = IClientRest.SERVER
			gravity = Gravity.BOTTOM or Gravity.CENTER
			setTextColor(appContext.getETColor(R.color.gray))
			paddingBottomPx = 36.dp
			fontRes = R.font.roboto_regular
		}
	}

	fun loginWidget(): LoginWidget {
		return LoginWidget()
	}

	fun generatorWidget(): GeneratorWidget {
		return GeneratorWidget()
	}

	/**
	 * The delegate is optional and stays null when omitted; the check group is assigned before it.
	 * All four paddings are zeroed.
	 */
	fun checkBoxWidget(checkGroup : CheckListGroup, delegate: ICheckBoxWidgetDelegate? = null): CheckBoxWidget {
		return CheckBoxWidget().apply {
			this.group = checkGroup
			paddingBottomPx = 0
			paddingLeftPx = 0
			paddingRightPx = 0
			paddingTopPx = 0
			this.delegate = delegate
		}
	}

	/**
	 * setData is called right after construction, so the returned widget already carries its
	 * content.
	 */
	fun webviewWidget(data: String): WebviewWidget {
		var webviewWidget = WebviewWidget()
		webviewWidget.setData(data)
		return webviewWidget
	}

	/**
	 * Because the names arrive in a TreeMap, they are ordered by key. The New variant below takes
	 * a plain list instead and configures itself through setter calls.
	 */
	fun namePickerWidget(title: String, names: TreeMap<String, Spanned>): NamePickerWidget {
		return NamePickerWidget().apply {
			this.names = names
			this.title = title
		}
	}
	/**
	 * Names and title go in through setNames and setTitle rather than property assignment.
	 */
	fun namePickerWidgetNew(title: String, names: ArrayList<Spanned>): NamePickerWidgetNew {
		return NamePickerWidgetNew().apply {
			setNames(names)
			setTitle(title)
		}
	}

	/**
	 * The SAM conversion View.OnClickListener(onClick) passes the clicked View to the lambda,
	 * unlike the doneRedButton and doneBlueButton lambdas. Defaults match the listener overload.
	 */
	fun basicButton(icon: Int?, title: String, onClick: (View) -> Unit, subtitle: String? = null, count: Int = 0): BasicButtonWidget = basicButton(icon, title, View.OnClickListener(onClick), subtitle, count)

	fun datePickerWidget(): DatePickerWidget {
		return DatePickerWidget()
	}

	/**
	 * A null idStr, the default, is forwarded to the constructor as is.
	 */
	fun expenseWidget(idStr : String? = null): ExpenseWidget {
		return ExpenseWidget(idStr)
	}

	/**
	 * A 1dp-high space painted with the separator_color theme attribute serves as a divider line.
	 */
	fun separatorWidget(): SpaceWidget {
		return SpaceWidget().apply {
			heightPx = 1.dp
			color = appContext.getThemeColor(R.attr.separator_color)
		}
	}

	/**
	 * A weight of 1 lets it take the remaining space in a weighted layout. resColor receives a
	 * colour resource id, not a resolved colour as in the other factories. The text is a fixed
	 * Czech message.
	 */
	fun noDataWidget(): NoDataWidget {
		return NoDataWidget().apply {
			weight = 1
			resColor = R.color.colorPrimary
			text = "Nejsou načtena data"
		}
	}

	/**
	 * Only the top padding is zeroed; the other sides keep the widget's own defaults.
	 */
	fun moneyWidget(title: String, money: String): MoneyWidget {
		return MoneyWidget().apply {
			paddingTopPx = 0
			this.money = money
			this.title = title
		}
	}

	fun ehicWidget(cards: Map<String, PojistenecEhic>): EhicWidget {
		return EhicWidget().apply {
			this.cards = cards
		}
	}

	fun doctorWidget(doctor: Lekar): DoctorWidget {
		return DoctorWidget().apply {
			this.doctor = doctor
		}
	}

	/**
	 * This Lekar overload fills doctorL, while the Doctor overload below fills doctor. Both zero
	 * the top, left and right padding and set weight 1.
	 */
	fun doctorDetailWidget(doctor: Lekar): DoctorDetailWidget {
		return DoctorDetailWidget().apply {
			doctorL = doctor
			paddingTopPx = 0
			paddingLeftPx = 0
			paddingRightPx = 0
			paddingRightPx = 0
			this.weight = 1
		}
	}

	fun doctorDetailWidget(doctor: Doctor): DoctorDetailWidget {
		return DoctorDetailWidget().apply {
			this.doctor = doctor
			paddingTopPx = 0
			paddingLeftPx = 0
			paddingRightPx = 0
			paddingRightPx = 0
			this.weight = 1
		}
	}

	/**
	 * Follows the same padding and weight pattern as the doctor detail factories; the Emergency
	 * and Cpzp variants below do too.
	 */
	fun pharmacyDetailWidget(pharmacy: Pharmacy): PharmacyDetailWidget {
		return PharmacyDetailWidget().apply {
			this.pharmacy = pharmacy
			paddingTopPx = 0
			paddingLeftPx = 0
			paddingRightPx = 0
			paddingRightPx = 0
			this.weight = 1
		}
	}

	fun emergencyDetailWidget(emergency: Emergency): EmergencyDetailWidget {
		return EmergencyDetailWidget().apply {
			this.emergency = emergency
			paddingTopPx = 0
			paddingLeftPx = 0
			paddingRightPx = 0
			paddingRightPx = 0
			this.weight = 1
		}
	}

	fun cpzpDetailWidget(cpzp: Cpzp): CpzpDetailWidget {
		return CpzpDetailWidget().apply {
			this.cpzp = cpzp
			paddingTopPx = 0
			paddingLeftPx = 0
			paddingRightPx = 0
			paddingRightPx = 0
			this.weight = 1
		}
	}

	fun osvcWidget(date: String, money: String): OsvcWidget {
		return OsvcWidget().apply {
			this.date = date
			this.money = money
		}
	}

	fun yearPickerWidget(years: ArrayList<String>): YearPickerWidget {
		return YearPickerWidget().apply {
			this.yearList = years
		}
	}

	fun drugWidget(drug: Lek): DrugsWidget {
		return DrugsWidget().apply {
			this.drug = drug
		}
	}

	/**
	 * Padding is zeroed on all sides and the background comes from the blueBackground theme
	 * attribute. isNewlyAdded is forwarded unchanged.
	 */
	fun drugDetailWidget(drug: Lek, isNewlyAdded: Boolean): DrugDetailWidget {
		return DrugDetailWidget().apply {
			paddingRightPx = 0
			paddingLeftPx = 0
			paddingTopPx = 0
			paddingBottomPx = 0
			bgColor = appContext.getThemeColor(R.attr.blueBackground)
			this.drug = drug
			this.isNewlyAdded = isNewlyAdded
		}
	}

	/**
	 * Weight 1 lets the empty-state widget fill the leftover space, as noDataWidget does; the
	 * vaccination variant below does the same.
	 */
	fun noMedicalReportWidget(): NoMedicalReportWidget {
		return NoMedicalReportWidget().apply {
			weight = 1
		}
	}

	fun noVaccinationReportWidget(): NoVaccinationWidget {
		return NoVaccinationWidget().apply {
			weight = 1
		}
	}

	/**
	 * Zero padding on every side, as with the vaccination detail widget below.
	 */
	fun medicalReportDetailWidget(medicalReport: MedicalReport): MedicalReportDetailWidget {
		return MedicalReportDetailWidget().apply {
			this.medicalReport = medicalReport
			paddingRightPx = 0
			paddingLeftPx = 0
			paddingTopPx = 0
			paddingBottomPx = 0
		}
	}

	fun vaccinationDetailWidget(vaccination: Vaccination): VaccinationDetailWidget {
		return VaccinationDetailWidget().apply {
			this.vaccination = vaccination
			paddingRightPx = 0
			paddingLeftPx = 0
			paddingTopPx = 0
			paddingBottomPx = 0
		}
	}

	fun medicalReportWidget(medicalReport: MedicalReport): MedicalReportWidget {
		return MedicalReportWidget().apply {
			this.medicalReport = medicalReport
		}
	}

	fun vaccinationtWidget(vaccination : Vaccination): VaccinationWidget {
		return VaccinationWidget().apply {
			this.vaccination = vaccination
		}
	}

	fun preventiveProgramWidget(pozadavek: Pozadavek): PreventiveProgramWidget {
		return PreventiveProgramWidget().apply {
			this.pozadavek = pozadavek
		}
	}

	fun bankNumberWidget(delegate: IBankNumberWidgetDelegate? = null): BankNumberWidget {
		return BankNumberWidget().apply {
			this.delegate = delegate
		}
	}

	/**
	 * The fragment must be given to the constructor, while the document is assigned afterwards.
	 */
	fun photoOrGalleryWidget(dokument: Dokument, parentFragment: Fragment): PhotoOrGalleryWidget {
		return PhotoOrGalleryWidget(parentFragment).apply {
			this.dokument = dokument
		}
	}

	fun nameWidget(name: Name, onClickListener: View.OnClickListener): NameWidget {
		return NameWidget().apply {
			setName(name)
			setOnClickListener(onClickListener)
		}
	}

	fun filerWidget(): FilterWidget {
		return FilterWidget()
	}

	/**
	 * Unlike the other spaces, this one is constructed with the identifier "bottomSpace" and is
	 * 80dp high.
	 */
	fun floatingButtonSpaceWidget(): SpaceWidget {
		return SpaceWidget("bottomSpace").apply {
			heightPx = 80.dp
		}
	}

	fun importantNumberWidget(number: String, title: String): ImportantNumberWidget {
		return ImportantNumberWidget().apply {
			this.number = number
			this.title = title
			paddingBottomPx = 0.dp
		}
	}

	fun childNameWidget(childName: ChildName): ChildNameWidget {
		return ChildNameWidget().apply {
			this.childName = childName
			// Padding is set through setter methods here, 8dp above and below.
			setPaddingTopPx(8.dp)
			setPaddingBottomPx(8.dp)
		}
	}

	fun symptomWidget(symptom: GuideSymptom): SymptomWidget {
		return SymptomWidget().apply {
			setPaddingTopPx(8.dp)
			setPaddingBottomPx(8.dp)
			setSymptom(symptom)
		}
	}

	fun pharmacyWidget(pharmacy: Pharmacy): PharmacyInfoWindowWidget {
		// The pharmacy's nazev goes to the constructor, and the whole object is then assigned as
		// well.
		return PharmacyInfoWindowWidget(pharmacy.nazev).apply {
			this.pharmacy = pharmacy
		}
	}

	fun emergencyWidget(emergency: Emergency): EmergencyInfoWindowWidget {
		return EmergencyInfoWindowWidget().apply {
			this.emergency = emergency
		}
	}

	fun cpzpWidget(cpzp: Cpzp) : CpzpInfoWindowWidget {
		return CpzpInfoWindowWidget().apply {
			this.cpzp = cpzp
		}
	}

	fun doctorMapInfoWidget(doctor : Doctor) : DoctorMapInfoWidget {
		return DoctorMapInfoWidget().apply {
			this.doctor = doctor
		}
	}

	fun sortWidget() : SortWidget {
		return SortWidget()
	}

	/**
	 * A plain 40dp gap with no colour.
	 */
	fun dotsSpaceBottomWidget(): SpaceWidget {
		return SpaceWidget().apply {
			heightPx = 40.dp
		}
	}

	/**
	 * 16dp is kept below the cost and none above it.
	 */
	fun costWidget(cost: String) : CostWidget {
		return CostWidget().apply {
			this.cost = cost
			setPaddingTopPx(0.dp)
			setPaddingBottomPx(16.dp)
		}
	}

	/**
	 * The text size uses sp, so it follows the user's font scale, and the typeface is bold. The
	 * link colour is set to the same black as the text, so links do not stand out from it.
	 */
	fun titleWidget(text: String): TextWidget {
		return TextWidget(text).apply {
			setText(text)
			this.linkColor = appContext.getETColor(R.color.black)
			setTextColor(appContext.getETColor(R.color.black))
			paddingBottomPx = 8.dp
			textSize = 16f.sp
			setTypeface(Typeface.BOLD)
		}
	}

	/**
	 * Uses the no-argument TextWidget constructor, with the text supplied only through setText.
	 * The grey comes from the gray_text_color theme attribute.
	 */
	fun subtitleWidget(text: String): TextWidget {
		return  TextWidget().apply {
			setText(text)
			paddingTopPx = 0.dp
			paddingBottomPx = 8.dp
			setTextColor(appContext.getThemeColor(R.attr.gray_text_color))
			this.fontRes = R.font.roboto_regular
		}
	}

	/**
	 * A 24dp inset on both sides with no vertical padding, in the darkBlueButtonTextColor theme
	 * colour.
	 */
	fun labelWidget(text: String): TextWidget {
		return TextWidget(text).apply {
			setText(text)
			setTextColor(appContext.getThemeColor(R.attr.darkBlueButtonTextColor))
			paddingLeftPx = 24.dp
			paddingRightPx = 24.dp
			paddingBottomPx = 0.dp
			paddingTopPx = 0.dp
			textSize = 16f.sp
			this.fontRes = R.font.roboto_regular
		}
	}

	/**
	 * The prohlidka model is assigned and no layout settings are changed.
	 */
	fun preventiveInspectionWidget(prohlidka: Prohlidka): PreventiveInspectionWidget {
		return PreventiveInspectionWidget().apply {
			this.prohlidka = prohlidka
		}
	}
}
