/*
 * Helpers for the new-client registration wizard. The first builds the bold heading that the
 * wizard pages put at the top of their widget lists. The second returns a fully populated
 * NewClientRegistrationState with fixed sample values, so the screens can be exercised without
 * typing input.
 */
@file:JvmName("NewClientRegistrationWizzardTabFragmentKt")

package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

/**
 * Starts from the W.textWidget factory; a null bgColor leaves the widget's own background
 * untouched.
 */
fun newClientTitleWidget(title: String, bgColor: Int? = null): TextWidget {
	return W.textWidget(title).apply {
		// Replaces the text given to the factory with a copy wrapped in <b> tags.
		this.text = "<b>$title</b>"

		if (bgColor != null) {
			setBackgroundColor(bgColor)
		}
		// Both .dp extensions convert density-independent values to pixels, so the spacing and
		// size scale with screen density.
		paddingBottomPx = 8.dp
		textSize = 20f.dp
	}
}

/**
 * Every optional section is switched on. The contact and permanent addresses differ, with
 * isContactAddressSameAsPermanent false, both employers are checked and a legal guardian is given,
 * so each form part has data. The permanent address has a null houseNumber and the guardian a null
 * titul, both marked as not required.
 */
fun getRegistrationStateMockData():NewClientRegistrationState{
	return NewClientRegistrationState(
		true,
		"Ing.",
		true,
		"",
		true,
		"777777777",
		true,
		"test@example.com",
		true,
		true,
		"8904121325",
		true,
		"Jan",
		true,
		"Novák",
		false,
		null,
		state = "Česká republika",
		isIdentityDokumentRequired = true,
		identityDokument = "12345678",

		contactAddress = Address(
			isStreetRequired = true,
			street = "Hlavní",
			ishouseNumberRequired = true,
			orientationNumber = "123",
			houseNumber = "45",
			isOrientationNumberRequired = true,
			city = "Praha",
			isCityRequired = true,
			zipCode = "11000",
			isZipCodeRequired = true
		),

		isContactAddressSameAsPermanent = false,
		pernamentAddress = Address(
			isStreetRequired = true,
			street = "Vedlejší",
			ishouseNumberRequired = true,
			orientationNumber = "321",
			houseNumber = null,
			isOrientationNumberRequired = false,
			city = "Brno",
			isCityRequired = true,
			zipCode = "60200",
			isZipCodeRequired = true
		),

		insurancePayer = InsurencePayer(
			isObzp = true,
			isOsvc = true,
			isState = true,
			state = CodeName(
				code = "A",
				name = "test"
			),
			isEmployer = true
		),

		isEmployer1Checked = true,
		employer1 = Employer(
			name = "Firma s.r.o.",
			address = "Praha 1",
			ico = "12345678"
		),
		isEmployer2Checked = true,
		employer2 = Employer(
			name = "Další firma s.r.o.",
			address = "Brno",
			ico = "87654321"
		),
		generalInformation = GeneralInformation(),
		isLegalGuardianChecked = true,
		legalGuardian = LegalGuardian(
			isNameRequired = true,
			name = "Petr",
			isSurameRequired = true,
			surname = "Novotný",
			isRcRequired = true,
			rc = "8904121325",
			isTitulRequired = false,
			titul = null,
			isEmailRequired = true,
			email = "guardian@example.com",
			isPhoneRequired = true,
			phoneNumber = "777654321"
		)
	)
}
