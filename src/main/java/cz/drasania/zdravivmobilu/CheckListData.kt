/*
 * Holds two built-in checklists as JSON text and exposes each through a read-only property of the
 * companion object. Each text is a JSON array of groups, where a group has a groupName string and
 * an items array whose entries carry a text string and a checked boolean. Data flows one way: a
 * caller reads shoppingList or bagToTheHospital, receives the whole document as a String, and has
 * to parse it. Nothing here parses, validates or keeps state. No call order is needed, and the
 * only shared data are the two immutable constants.
 */
package cz.drasania.zdravivmobilu

/**
 * Serves only as a namespace. The class body declares nothing outside its companion, so an
 * instance gives no extra access, and callers reach the data as CheckListData.shoppingList or
 * CheckListData.bagToTheHospital without constructing anything.
 */
class CheckListData {
    /**
     * The two text constants are private to this companion, so the getters below are the only way
     * other files can read them. Renaming a getter changes what callers compile against, while the
     * constants can be renamed freely as long as the getters are updated.
     */
    companion object {
        /**
         * This is a raw triple-quoted string, so backslashes are not escapes, and the leading tabs
         * and line breaks stay in the value. JSON parsers ignore whitespace between tokens, so
         * indentation can change, but whitespace inside quoted text is kept. It holds five groups,
         * every item starts with checked false, and the first group, Oblečení, parses to twelve
         * items. Item text is not unique within a group; for example, Bryndák appears twice in
         * Přebalování, so anything keyed by text alone would merge those two entries. A dollar
         * sign followed by a name would start a string template, which a const val rejects unless
         * the expression is itself constant.
         */
        private const val shoppingListText = """[			
	{	"groupName":"Oblečení","items":[	
			{"text":"5-7 ks Bavlněné kojenecké body se spodním zapínáním velikost 56 - 62","checked":false},
			{"text":"4-6 ks Dětské dupačky se spodním rozepínáním velikost 56 - 62","checked":false},
			{"text":"4-5 ks Overal na spaní velikost 56 - 62","checked":false},
			{"text":"2 ks Bavlněný kabátek, mikina nebo svetřík velikost 56 - 62","checked":false},
			{"text":"2 ks Bavlněná čepička","checked":false},
			{"text":"1 pár Bavlněné rukavičky","checked":false},
			{"text":"2 páry Bavlněné ponožky","checked":false},
			{"text":"3 ks Punčocháče","checked":false},
			{"text":"1 ks Zimní čepička","checked":false},
			{"text":"1 pár Zimní rukavičky","checked":false},
			{"text":"1 ks Zimní kombinéza s rukavičkami","checked":false},
			{"text":"1 ks Rychlozavinovačka celoroční do autosedačky","checked":false}
	]},{	"groupName":"Přebalování","items":[	
			{"text":"Přebalovací pult nebo komoda","checked":false},
			{"text":"Přebalovací podložka na pult","checked":false},
			{"text":"Jednorázové přebalovací podložky","checked":false},
			{"text":"Jednorázové pleny nebo látkové pleny","checked":false},
			{"text":"Bavlněné pleny 70x70cm na podložení, otření atp.","checked":false},
			{"text":"Vlhčené ubrousky","checked":false},
			{"text":"Odpadkový koš na použité pleny","checked":false},
			{"text":"Igelitové sáčky na použité pleny","checked":false},
			{"text":"Krém proti opruzeninám","checked":false},
			{"text":"Koupání a kosmetika","checked":false},
			{"text":"Vanička nebo koupací kyblík","checked":false},
			{"text":"Stojánek na vaničku","checked":false},
			{"text":"Ležátko do vaničky","checked":false},
			{"text":"Koupací teploměr","checked":false},
			{"text":"2 ks žínek nebo měkká houba","checked":false},
			{"text":"3-4 ks Bavlněné nebo bambusové osušky 100x100 cm","checked":false},
			{"text":"Dětský kartáč na vlasy","checked":false},
			{"text":"Buničité čtverečky nebo anatomické vatové tyčinky na čištění uší, nosíku a pupíku","checked":false},
			{"text":"Nůžky na nehty s kulatou špičkou","checked":false},
			{"text":"Olejíček do koupele","checked":false},
			{"text":"Dětské mýdlo nebo koupací gel","checked":false},
			{"text":"Olejíček na mazání dětské pokožky","checked":false},
			{"text":"Líh 60% na dezinfekci pupku","checked":false},
			{"text":"Krém proti opruzeninám","checked":false},
			{"text":"Ochranný krém proti chladu a větru","checked":false},
			{"text":"Opalovací krém s vysokým faktorem","checked":false},
			{"text":"Kojení","checked":false},
			{"text":"2 ks bavlněné kojící podprsenky","checked":false},
			{"text":"Tampony do podprsenky","checked":false},
			{"text":"Noční košile pro kojící ženy","checked":false},
			{"text":"Odsávačka mateřského mléka","checked":false},
			{"text":"Nádoby na uskladnění mateřského mléka","checked":false},
			{"text":"Krém na popraskané bradavky","checked":false},
			{"text":"Kojící polštář","checked":false},
			{"text":"Větší šála pro soukromí při kojené mimo domov","checked":false},
			{"text":"Bryndák","checked":false},
			{"text":"Bavlněné pleny 70x70 cm při ublinknutí, na otření úst","checked":false},
			{"text":"Krmení z lahvičky","checked":false},
			{"text":"Stabilní jídelní židlička","checked":false},
			{"text":"6 ks Kojenecká lahev","checked":false},
			{"text":"6 ks Savičky k lahvi","checked":false},
			{"text":"Sterilizátor kojeneckých lahví","checked":false},
			{"text":"Ohřívačka mléka a stravy","checked":false},
			{"text":"Kartáč na čištění lahví","checked":false},
			{"text":"Bryndák","checked":false}
	]},{	"groupName":"Spánek v postýlce","items":[	
			{"text":"Dřevěná postýlka s nastavitelnou výškou roštu","checked":false},
			{"text":"Kvalitní matrace do postýlky","checked":false},
			{"text":"Matracový chránič","checked":false},
			{"text":"3 ks Nepromokavé prostěradlo","checked":false},
			{"text":"Peřinka","checked":false},
			{"text":"Mantinel do postýlky","checked":false},
			{"text":"2 ks Povlečení","checked":false},
			{"text":"Bavlněné pleny 70x70 cm na podložení hlavičky","checked":false},
			{"text":"Spací vak","checked":false},
			{"text":"Zavinovačka","checked":false},
			{"text":"Polohovací válečky","checked":false},
			{"text":"Elektronické chůvičky","checked":false},
			{"text":"Monitor dechu","checked":false},
			{"text":"Košík, kolébka či leháčka na položení miminka přes den","checked":false},
			{"text":"Kolotoč na postýlku","checked":false},
			{"text":"Noční světýlko","checked":false},
			{"text":"Hračka do postýlky","checked":false},
			{"text":"Dudlíky (šidítka)","checked":false}
	]},{	"groupName":"Přeprava miminka","items":[	
			{"text":"Hluboký či kombinovaný kočárek","checked":false},
			{"text":"Přebalovací taška ke kočárku","checked":false},
			{"text":"Bavlněné pleny 70x70","checked":false},
			{"text":"Hračka na boudičku kočárku","checked":false},
			{"text":"Síťka proti hmyzu","checked":false},
			{"text":"Sluneční clona","checked":false},
			{"text":"Pláštěnka na kočárek","checked":false},
			{"text":"Nánožník","checked":false},
			{"text":"Rukávník - zateplený návlek na rukojeť kočárku","checked":false},
			{"text":"Cestovní postýlka","checked":false},
			{"text":"Fusak","checked":false},
			{"text":"Teplejší a lehčí deka","checked":false},
			{"text":"Chůvičky","checked":false},
			{"text":"Autosedačka","checked":false},
			{"text":"Krycí potah na sedadlo vozidla","checked":false},
			{"text":"Hračka na autosedačku","checked":false},
			{"text":"Zpětné zrcátko do auta","checked":false},
			{"text":"Zavinovačka či fusak do autosedačky","checked":false},
			{"text":"Šátek na nošení, nosítko","checked":false},
			{"text":"Dudlík s krytem","checked":false},
			{"text":"Řetízek na dudlík","checked":false},
			{"text":"Termoska nebo termo obal","checked":false},
			{"text":"Ostatní","checked":false},
			{"text":"Jemný dětský prací prášek","checked":false},
			{"text":"Kniha moderních poznatků o významu správné manipulace s novorozencem a malým dítětem","checked":false},
			{"text":"Hrací deka","checked":false},
			{"text":"Ergonomicky tvarované chrastítko","checked":false}
	]},{	"groupName":"Bezpečnost","items":[	
			{"text":"Záslepky do zásuvek","checked":false},
			{"text":"Chrániče rohů nábytku","checked":false},
			{"text":"Uzávěry nábytkových dvířek","checked":false},
			{"text":"Zarážky k zajištění oken","checked":false},
			{"text":"Zarážky na dveře","checked":false},
			{"text":"Zábrana ke schodišti","checked":false},
			{"text":"Lékárnička","checked":false},
			{"text":"Digitální teploměr","checked":false},
			{"text":"Odsávačka hlenů na vysavač","checked":false},
			{"text":"Mořská voda ve spreji","checked":false},
			{"text":"Kapičky proti nadýmání","checked":false},
			{"text":"Krém nebo olej na bříško proti nadýmání","checked":false},
			{"text":"Rektální gumová trubička proti nadýmání","checked":false},
			{"text":"Eukalyptový sprej na čištění vzduchu v období nachlazení","checked":false},
			{"text":"Borová voda","checked":false},
			{"text":"60% líh na dezinfekci pupíku","checked":false},
			{"text":"Buničité čtverečky na dezinfekci pupíku","checked":false},
			{"text":"Dětské léky na snížení teploty","checked":false},
			{"text":"Probiotické kapky proti kojeneckým kolikám","checked":false}
			
	]}		
]			"""

        /**
         * The same raw-string rules apply as for the shopping list. Here each key sits on its own
         * line with a space after the colon, and parsers read that layout the same as the compact
         * form above. It holds nine groups with every item unchecked. For example, the first group
         * parses to twelve items and Maminka - Cesta z porodnice to two. The first group name uses
         * an en dash between Maminka and Doklady, while the other Maminka groups use a hyphen, so
         * code that splits or matches group names on that separator has to accept both characters.
         */
        private const val bagToTheHospitalText = """[{
	"groupName": "Maminka – Doklady",
	"items": [{
			"text": "Občanský průkaz",
			"checked": false
		},
		{
			"text": "Průkaz zdravotní pojišťovny",
			"checked": false
		},
		{
			"text": "Průkazka pro těhotné",
			"checked": false
		},
		{
			"text": "Všechna podstatná ultrazvuková či jiná vyšetření o průběhu těhotenství",
			"checked": false
		},
		{
			"text": "Vdané ženy - oddací list",
			"checked": false
		},
		{
			"text": "Svobodné ženy - dohoda o příjmení dítěte, pokud má příjmení dítěte být shodné s příjmením otce.",
			"checked": false
		},
		{
			"text": "Rozvedené ženy: rozsudek soudu s vyznačením právní moci rozsudku",
			"checked": false
		},
		{
			"text": "Rozvedené ženy: oddací list nebo zápis o určení otcovství - pokud se dítě narodí ve lhůtě do 300 dnů od rozvodu",
			"checked": false
		},
		{
			"text": "Ovdovělé ženy: úmrtní list manžela",
			"checked": false
		},
		{
			"text": "Ovdovělé ženy: oddací list nebo zápis o určení otcovství - pokud se dítě narodí ve lhůtě do 300 dnů od manželova úmrtí",
			"checked": false
		},
		{
			"text": "Vyplněný tiskopis s vybranými jmény pro miminko (holčičku i chlapečka)",
			"checked": false
		},
		{
			"text": "Jméno, adresu dětského lékaře, u něhož bude miminko registrováno",
			"checked": false
		}
	]
}, {
	"groupName": "Maminka - Hygiena",
	"items": [{
			"text": "Sprchový gel nebo mýdlo",
			"checked": false
		},
		{
			"text": "Šampón",
			"checked": false
		},
		{
			"text": "Hřeben, skřipec na vlasy, gumičku",
			"checked": false
		},
		{
			"text": "Zubní pasta a kartáček",
			"checked": false
		},
		{
			"text": "Tělové mléko",
			"checked": false
		},
		{
			"text": "Krém na obličej",
			"checked": false
		},
		{
			"text": "Krém na ruce",
			"checked": false
		},
		{
			"text": "Pomáda na rty",
			"checked": false
		},
		{
			"text": "Ručníky tmavší barvy",
			"checked": false
		},
		{
			"text": "Toaletní papír",
			"checked": false
		},
		{
			"text": "Porodnické vložky",
			"checked": false
		},
		{
			"text": "Krém nebo kalciová mast na prsa",
			"checked": false
		},
		{
			"text": "Papírové kapesníčky",
			"checked": false
		},
		{
			"text": "Fén",
			"checked": false
		},
		{
			"text": "Manikúru (pilníček, nůžky)",
			"checked": false
		},
		{
			"text": "Masážní aroma olejíček",
			"checked": false
		},
		{
			"text": "Krém z dubové kůry na ošetření nástřihu hráze",
			"checked": false
		}
	]
}, {
	"groupName": "Maminka - Oblečení",
	"items": [{
			"text": "Omyvatelnou, neklouzavou obuv",
			"checked": false
		},
		{
			"text": "Ponožky",
			"checked": false
		},
		{
			"text": "Noční košile pro kojící ženy",
			"checked": false
		},
		{
			"text": "Župan",
			"checked": false
		},
		{
			"text": "Mateřská podprsenka",
			"checked": false
		},
		{
			"text": "Vložky do podprsenky",
			"checked": false
		},
		{
			"text": "Jednorázové síťované kalhotky",
			"checked": false
		},
		{
			"text": "Igelitová taška na špinavé prádlo",
			"checked": false
		}
	]
}, {
	"groupName": "Maminka - Další",
	"items": [{
			"text": "Neperlivá voda",
			"checked": false
		},
		{
			"text": "Nafukovací plovací kruh na sezení",
			"checked": false
		},
		{
			"text": "Bonbóny z hroznového cukru nebo kousek čokolády",
			"checked": false
		},
		{
			"text": "Relaxační hudba",
			"checked": false
		},
		{
			"text": "Užívané léky a vitamíny pro kojící matky",
			"checked": false
		},
		{
			"text": "Mobilní telefon s nabíječkou",
			"checked": false
		},
		{
			"text": "Psací potřeby a papír",
			"checked": false
		},
		{
			"text": "Časopis, kniha",
			"checked": false
		}
	]
}, {
	"groupName": "Tatínek",
	"items": [{
			"text": "Doklady",
			"checked": false
		},
		{
			"text": "Lehký pohodlný oděv",
			"checked": false
		},
		{
			"text": "Přezůvky",
			"checked": false
		},
		{
			"text": "Ručník, plavky pro případ pobytu s partnerkou ve sprše",
			"checked": false
		},
		{
			"text": "Nápoj",
			"checked": false
		},
		{
			"text": "Svačina",
			"checked": false
		},
		{
			"text": "Drobné mince na kávu z automatu",
			"checked": false
		},
		{
			"text": "Hotovost – úhrada za účast u porodu",
			"checked": false
		},
		{
			"text": "Fotoaparát/videokamera/chytrý telefon",
			"checked": false
		},
		{
			"text": "Nabité baterie, nabíječka",
			"checked": false
		}
	]
}, {
	"groupName": "Miminko",
	"items": [{
			"text": "Jednorázové pleny 3-5 kg s výřezem na pupíček nebo látkové pleny",
			"checked": false
		},
		{
			"text": "Vlhčené ubrousky neparfemované",
			"checked": false
		},
		{
			"text": "Krém na zadeček proti opruzeninám",
			"checked": false
		},
		{
			"text": "Přebalovací podložky",
			"checked": false
		},
		{
			"text": "Sprchový gel",
			"checked": false
		},
		{
			"text": "Olejíček na suchou kůži pro miminko",
			"checked": false
		},
		{
			"text": "Vatové tyčinky k vysušení nosu a oušek",
			"checked": false
		},
		{
			"text": "Jemný kartáček na vlasy",
			"checked": false
		},
		{
			"text": "Bavlněná osuška",
			"checked": false
		},
		{
			"text": "Dudlíky",
			"checked": false
		},
		{
			"text": "Líh na dezinfekci pupíku",
			"checked": false
		},
		{
			"text": "Látkové pleny pod hlavičku dítěte",
			"checked": false
		},
		{
			"text": "Rychlo zavinovačka",
			"checked": false
		}
	]
}, {
	"groupName": "Maminka - Cesta z porodnice",
	"items": [{
			"text": "Volný, pohodlný oděv",
			"checked": false
		},
		{
			"text": "Náhradní tašku na věci, které se nahromadily při pobytu v porodnici",
			"checked": false
		}
	]
}, {
	"groupName": "Miminko - Léto",
	"items": [{
			"text": "Kojenecké body nebo košilku",
			"checked": false
		},
		{
			"text": "Dupačky s rozepínáním mezi nožičkama nebo",
			"checked": false
		},
		{
			"text": "Kojenecký overal",
			"checked": false
		},
		{
			"text": "Bavlněnou čepičku",
			"checked": false
		},
		{
			"text": "Bavlněný kabátek nebo svetřík",
			"checked": false
		},
		{
			"text": "Bavlněné ponožky",
			"checked": false
		},
		{
			"text": "Bavlněné rukavičky",
			"checked": false
		},
		{
			"text": "Rychlozavinovačka (příp. vhodná do autosedačky)",
			"checked": false
		},
		{
			"text": "Deka",
			"checked": false
		},
		{
			"text": "Látková plena pod hlavičku",
			"checked": false
		},
		{
			"text": "Autosedačka, taška na přenášení nebo kočár",
			"checked": false
		}
	]
}, {
	"groupName": "Miminko - Zima",
	"items": [{
			"text": "Teplý fusak (příp. vhodný do autosedačky)",
			"checked": false
		},
		{
			"text": "Kombinéza",
			"checked": false
		},
		{
			"text": "Deka",
			"checked": false
		},
		{
			"text": "Kojenecké body nebo košilku",
			"checked": false
		},
		{
			"text": "Hrubší dupačky s rozepínáním mezi nožičkama",
			"checked": false
		},
		{
			"text": "Kabátek anebo svetřík",
			"checked": false
		},
		{
			"text": "Zimní čepička",
			"checked": false
		},
		{
			"text": "Zimní rukavičky",
			"checked": false
		},
		{
			"text": "Látková plena pod hlavičku",
			"checked": false
		},
		{
			"text": "Autosedačka, taška na přenášení nebo kočár",
			"checked": false
		}

	]
}]"""

        /**
         * This is a custom getter with no backing field. Every read returns the same compile-time
         * constant, so each call yields the list with all items unchecked, whatever a caller did
         * with an earlier result. The type is inferred as String, so decoding into groups and
         * items is left to the caller. Entries such as Kojení, Krmení z lahvičky or Ostatní are
         * ordinary items in this data with their own checked flag; only a groupName key opens a
         * new group, and parsing never treats those texts as headings.
         */
        val shoppingList
            get() = shoppingListText

        /**
         * Returns the hospital-bag JSON the same way. Both strings use the same groups-and-items
         * shape, so one parser can decode either. Adding another list takes a new private constant
         * plus a matching getter in this companion.
         */
        val bagToTheHospital
            get() = bagToTheHospitalText

    }
}
