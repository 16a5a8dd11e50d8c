@file:JvmName("NewClientRegistrationWizzardTabFragmentKt")

package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

fun newClientTitleWidget(title: String, bgColor: Int? = null): TextWidget {
	return W.textWidget(title).apply {
		// Replaces the plain text given to textWidget with a bold-tagged copy of the title. Any
		// markup characters in the title are inserted unescaped.
		this.text = "<b>$title</b>"

		// With null, the widget keeps its default background.
		if (bgColor != null) {
			setBackgroundColor(bgColor)
		}
		paddingBottomPx = 8.dp
		textSize = 20f.dp
	}
}

/**
 * Fixed sample state. The first seventeen arguments are positional, so reordering the leading
 * parameters of NewClientRegistrationState would silently move these values into other fields.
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
		narodnost = "Česká republika",
		kodZPUse = true,
		kodZP = "12345678",

		adresaPobytu = Address(
			isUse = true,
			ulice = "Hlavní",
			uliceUse = true,
			orientacni = "123",
			popisne = "45",
			popisneUse = true,
			misto = "Praha",
			mistoUse = true,
			psc = "11000",
			pscUse = true
		),

		isTrvalyPobyt = false,
		adresaTrvalyBydliste = Address(
			isUse = true,
			ulice = "Vedlejší",
			uliceUse = true,
			orientacni = "321",
			popisne = null,
			popisneUse = false,
			misto = "Brno",
			mistoUse = true,
			psc = "60200",
			pscUse = true
		),

		insurancePayer = InsurencePayer(
			isUse = true,
			type = true,
			bySelf = true,
			position = CodeName(
				code = "A",
				name = "test"
			),
			payByUs = true
		),

		makeMandat = true,
		employer = Employer(
			name = "Firma s.r.o.",
			misto = "Praha 1",
			ico = "12345678"
		),
		employerUse = true,
		secondEmployer = Employer(
			name = "Další firma s.r.o.",
			misto = "Brno",
			ico = "87654321"
		),
		generalInformation = GeneralInformation(),
		requestPatientCode = true,
		legalGuardian = LegalGuardian(
			isUse = true,
			krestniJmeno = "Petr",
			krestniJmenoUse = true,
			lastName = "Novotný",
			lastNameUse = true,
			rodneCislo = "8904121325",
			rodneCisloUse = false,
			dateOfBirth = null,
			dateOfBirthUse = true,
			email = "guardian@example.com",
			emailUse = true,
			phone = "777654321"
		)
	)
}
