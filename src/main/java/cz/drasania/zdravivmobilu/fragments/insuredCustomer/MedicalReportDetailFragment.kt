/*
 * Shows one medical report and lets the user attach a gallery image, a camera photo or a PDF, then
 * save, share or delete it. loadDataSecured fetches the report by id, or creates an empty one, and
 * calls showData. showData puts a single detail widget in the adapter and then decodes a preview
 * bitmap in a doAsync block. The picker callbacks and onFilesChosen share the mutable fields
 * imagePath, pdfTempPath and bitmap, plus the report's isPdf flag and blobs, to switch between
 * image mode and PDF mode. State is saved without the blobs, and cached files use fixed names in
 * cacheDir that the photo click and share reuse.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.widget.Toast
import androidx.core.content.FileProvider
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.EternalImagePickerHelper
import cz.drasania.zdravivmobilu.EternalImagePickerHelperCallback
import cz.drasania.zdravivmobilu.EternalPickerHelper
import cz.drasania.zdravivmobilu.EternalPickerImages
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_READEXTERNAL_FILE
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.MedicalReportDetailWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.widgets.getBitmapFromPdf
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.selector
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class MedicalReportDetailFragment : SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks, FilePickerCallback {
	override var title: String = getAppContext().getString(R.string.medical_report).uppercase(Locale.getDefault())
	override var screenName: String? = "Lékařská zprávy"

	var medicalReport: MedicalReport? = null
	/**
	 * The preview currently shown; the photo click and share() re-encode it to a JPEG cache file.
	 */
	var bitmap: Bitmap? = null
	var name: Name? = null
	/**
	 * Local path of a picked image; in showData it takes precedence over the report's imageBlob.
	 */
	var imagePath: String? = null
	var pdfTempPath: String? = null  // dočasná cesta k PDF souboru (sdílení/otevření)
	var widget: MedicalReportDetailWidget? = null

	companion object {
		const val MEDICAL_REPORT_ID = "MEDICAL_REPORT_ID"
		const val NAME = "NAME"

		/**
		 * The id is stored only when non-null, so handleMenuItems can tell an existing report from
		 * a new one by whether the key is present.
		 */
		fun newInstance(medicalReportId: Int? = null, name: Name): MedicalReportDetailFragment {
			val fragment = MedicalReportDetailFragment()
			val args = Bundle()
			medicalReportId?.let { args.putInt(MEDICAL_REPORT_ID, it) }
			args.putParcelable(NAME, name)
			fragment.arguments = args
			return fragment
		}
	}

	// ── PDF picker ────────────────────────────────────────────────────────────
	private val filePickerHelper = EternalPickerHelper(
		this,
		object : ImagePickerCallback {
			// Left empty: PDF results reach the fragment itself, which is passed as the
			// FilePickerCallback argument.
			override fun onImagesChosen(images: MutableList<ChosenImage>?) {
			}

			override fun onError(message: String?) {
			}
		},
		this,
	)

	// ── Image picker (ze systémového fotoaparátu nebo galerie) ───────────────
	private val imagePickerHelper = EternalImagePickerHelper(
		this,
		object : EternalImagePickerHelperCallback {
			override fun onImagesChosen(images: List<EternalPickerImages>?) {
				// Only the first chosen image is used; a null list returns and leaves all state
				// unchanged.
				val image = images?.get(0) ?: return
				// The resized copy is preferred, with the full-size URI as the fallback.
				imagePath = image.resizedImageUri?.path ?: image.fullImageUri?.path
				// Image mode drops the PDF data, so showData, the photo click and share no longer
				// take their PDF branches.
				medicalReport?.isPdf = false
				medicalReport?.pdfBlob = null
				pdfTempPath = null
				// If decoding yields no bitmap, the widget keeps its previous preview.
				imagePath?.let { path ->
					bitmap = BitmapFactory.decodeFile(path)
					bitmap?.let { widget?.setBitmap(it) }
				}
			}
		}
	)

	override fun onFilesChosen(files: MutableList<ChosenFile>?) {
		val pdf = files?.firstOrNull() ?: return
		val localFile = File(pdf.originalPath)
		// In PDF mode imageBlob and imagePath are cleared, and the picked file itself becomes
		// pdfTempPath, so the photo click and share open it directly instead of writing a blob.
		medicalReport?.isPdf = true
		medicalReport?.imageBlob = null
		pdfTempPath = localFile.absolutePath
		imagePath = null
		val thumb = requireContext().getBitmapFromPdf(Uri.fromFile(localFile))
		bitmap = thumb
		thumb?.let { widget?.setBitmap(it) }
	}

	/**
	 * Reached on file picker failures; only a short toast is shown and no field changes.
	 */
	override fun onError(error: String?) {
		Toast.makeText(
			context,
			"Došlo k chybě při výběru fotografie. Opakujte prosím akci a případně kontaktujte vývojáře aplikace.",
			Toast.LENGTH_SHORT
		).show()
	}

	/**
	 * Only a permanent denial opens the settings dialog; an ordinary denial does nothing.
	 */
	override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			AppSettingsDialog.Builder(this)
				.setTitle("Trvale zakázáno")
				.setRationale("Přístup k fotoaparátu nebo externímu uložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
				.build()
				.show()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// EasyPermissions then dispatches to onPermissionsGranted or onPermissionsDenied, and on
		// success it calls the @AfterPermissionGranted method pickFile again.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		filePickerHelper.saveInstanceState(outState)
		imagePickerHelper.saveInstanceState(outState)
		outState.putString("image_path", imagePath)
		// The copy without blobs keeps byte arrays out of the saved Bundle. After a restore, the
		// preview therefore relies on imagePath or on the pdfTempPath file still existing.
		medicalReport?.let { outState.putParcelable("medical_report", it.copy(imageBlob = null, pdfBlob = null)) }
		pdfTempPath?.let { outState.putString("pdf_temp_path", it) }
		super.onSaveInstanceState(outState)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		name = arguments?.getParcelable(NAME)

		// Restored values are set before the base call, so a later loadDataSecured sees a non-null
		// medicalReport and skips the repository load.
		savedInstanceState?.let { state ->
			if (state.containsKey("image_path")) {
				imagePath = state.getString("image_path")
			}
			if (state.containsKey("medical_report")) {
				medicalReport = state.getParcelable("medical_report")
			}
			if (state.containsKey("pdf_temp_path")) {
				pdfTempPath = state.getString("pdf_temp_path")
			}
		}

		super.onActivityCreated(savedInstanceState)

		// The picker helpers restore their own pending state, including the null-bundle case of a
		// fresh start.
		filePickerHelper.loadInstanceState(savedInstanceState)
		imagePickerHelper.loadInstanceState(savedInstanceState)
	}

	override fun loadDataSecured() {
		super.loadDataSecured()

		// Bundle.getInt returns 0 when the key is absent, so a new report asks the repository for
		// id 0 rather than null.
		val medicalReportId = arguments?.getInt(MEDICAL_REPORT_ID)
		// A report restored from state or loaded earlier is shown again without refetching.
		if (medicalReport == null) {
			InsuredCustomerRepository.loadMedicalReportForId(medicalReportId)
				.observeOnce { medicalReport ->
					if (medicalReport == null) {
						// When the repository has nothing, a blank report is built from the Name
						// argument's id and the login name, or "demo" when there is no login name.
						this.medicalReport = MedicalReport(
							null, name?.id, null, null, null, false, null, null,
							ConfigUtils.loginName ?: "demo"
						)
					} else {
						this.medicalReport = medicalReport
					}
					showData()
				}
		} else {
			showData()
		}
	}

	private fun addPhotoSelector() {
		activity?.selector(
			"Vyberte dokument",
			listOf("Galerie", "Fotografie", "PDF dokument")
		) { position ->
			when (position) {
				// Position 0 opens the gallery and 1 the camera; any other position opens the PDF
				// picker.
				0 -> pickImageGallery()
				1 -> pickImageCamera()
				else -> pickFile()
			}
		}
	}

	fun showData() {
		val items = MyDynamicWidgetListModel()
		medicalReport?.let { rpt ->
			val w = W.medicalReportDetailWidget(rpt)
			w.setPhotoClickListener { v ->
				val report = w.medicalReport
				// The branch follows the report held by the widget, not the fragment's field.
				if (report?.isPdf == true) {
					val file = when {
						// An existing temp file wins; otherwise the blob is written to the cache and
						// its path kept for reuse.
						pdfTempPath != null && File(pdfTempPath!!).exists() -> File(pdfTempPath!!)
						w.medicalReport?.pdfBlob != null -> createPdfCacheFile(w.medicalReport!!.pdfBlob!!)
						else -> null
					}
					if (file != null) {
						// Keeping the path lets share and later showData calls reuse this file
						// instead of rewriting the blob.
						pdfTempPath = file.absolutePath
						IntentUtils.showPdfInApp(file.absolutePath, file.name)
					}
				} else {
					bitmap?.let { bmp ->
						val file = createCacheFile(bmp)
						navigationController?.navigateToPhotoDetailfragment(file.absolutePath)
					}
				}
			}
			w.setTakePhotoClickListener { view ->
				addPhotoSelector()
			}
			w.setOnSaveButtonClick {
				// The widget's edited report becomes the fragment's report before the asynchronous
				// save.
				medicalReport = w.medicalReport
				doAsync { InsuredCustomerRepository.addMedicalReport(it) }
			}
			widget = w
			items.add(w)
		}

		// The adapter gets the widget at once; the preview bitmap arrives later from the block
		// below.
		adapter?.updateData(items)

		doAsync {
			// Sources are checked in order: a freshly picked image path beats a stored imageBlob,
			// which beats the PDF. For example, after a gallery pick, imagePath is set, so any
			// stored blob is ignored.
			when {
				imagePath != null -> {
					bitmap = BitmapFactory.decodeFile(imagePath)
				}
				medicalReport?.imageBlob != null -> {
					val data = medicalReport!!.imageBlob!!
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
				}
				medicalReport?.isPdf == true -> {
					// Nejprve zkus dočasný soubor
					pdfTempPath?.let { path ->
						val file = File(path)
						if (file.exists()) {
							bitmap = requireContext().getBitmapFromPdf(Uri.fromFile(file))
						}
					}
					// Pokud se náhled nepodařilo získat, zrekonstruuj soubor z blobu
					if (bitmap == null) {
						medicalReport?.pdfBlob?.let { bytes ->
							val file = createPdfCacheFile(bytes)
							pdfTempPath = file.absolutePath
							bitmap = requireContext().getBitmapFromPdf(Uri.fromFile(file))
						}
					}
				}
			}
			// Only the widget update runs on the main dispatcher; decoding stays in the background
			// block.
			withContext(Dispatchers.Main) {
				bitmap?.let { widget?.setBitmap(it) }
			}
		}
	}

	private fun pickImageGallery() {
		activity ?: return
		imagePickerHelper.openMediaPicker()
	}

	private fun pickImageCamera() {
		activity ?: return
		imagePickerHelper.captureImage()
	}

	/**
	 * After the user grants request RC_READEXTERNAL_FILE, EasyPermissions calls this method again. The code here
	 * must match the one passed to requestPermissions.
	 */
	@AfterPermissionGranted(RC_READEXTERNAL_FILE)
	private fun pickFile() {
		activity ?: return
		// Below API 33 (TIRAMISU), READ_EXTERNAL_STORAGE is required. From 33 on, the array is
		// empty, so there is nothing to request and the check passes.
		val perms = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
			arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
		} else {
			arrayOf<String>()
		}
		if (EasyPermissions.hasPermissions(requireActivity(), *perms)) {
			filePickerHelper.setupFilePicker()
			filePickerHelper.pickFile()
		} else {
			EasyPermissions.requestPermissions(
				this,
				"Pro tuto akci musíte aplikaci povolit přístup k externímu úložišti.",
				RC_READEXTERNAL_FILE,
				*perms
			)
		}
	}

	/**
	 * Results are forwarded to the file picker helper after the base handling.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		filePickerHelper.handleOnActivityResult(requestCode, resultCode, data)
	}

	override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
	}

	override fun handleMenuItems(menu: Menu) {
		// Share and delete are offered only for a fragment created with a report id.
		if (arguments?.containsKey(MEDICAL_REPORT_ID) == true) {
			etmenu.createMenuItem(menu, getString(R.string.share), R.drawable.ic_share, { share() })
			etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
				// After confirmation, the delete is started asynchronously and the screen is left
				// immediately, without waiting for it to finish.
				context?.showYesNoDialog(
					"Smazání lékařské zprávy",
					"Opravdu chcete smazat zobrazenou lékařskou zprávu?",
					{ _, _ -> medicalReport?.let { doAsync { InsuredCustomerRepository.deleteMedicalReport(it) } }; activity?.onBackPressed() }
				)
			})
		}
	}

	fun createCacheFile(b: Bitmap): File {
		// The fixed name means each call replaces the previous image; the old file is deleted
		// first.
		val f = File(context?.cacheDir, "image.jpg")
		f.delete()

		val bos = ByteArrayOutputStream()
		// The bitmap is compressed at JPEG quality 100 into memory, then written in one piece.
		b.compress(Bitmap.CompressFormat.JPEG, 100, bos)
		val fos = FileOutputStream(f)
		fos.write(bos.toByteArray())
		fos.close()
		return f
	}

	private fun createPdfCacheFile(bytes: ByteArray): File {
		val f = File(context?.cacheDir, "document.pdf")
		// Like the image cache, document.pdf is a single reused file that each call overwrites.
		f.delete()
		FileOutputStream(f).use { it.write(bytes) }
		return f
	}

	fun share() {
		// The image cache file is written whenever a bitmap exists, even if the PDF branch is
		// chosen below.
		val f = bitmap?.let { createCacheFile(it) }
		val shareIntent = Intent(Intent.ACTION_SEND)
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getAppContext().getString(R.string.medical_report))
		shareIntent.putExtra(Intent.EXTRA_TEXT, "${medicalReport?.name ?: ""}\n${medicalReport?.note ?: ""}")
		shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		// Lets the receiving app read the attached content URI.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

		// Použij dočasný PDF soubor pro sdílení, pokud existuje
		val pdfFile = when {
			medicalReport?.isPdf == true && pdfTempPath != null && File(pdfTempPath!!).exists() -> File(pdfTempPath!!)
			medicalReport?.isPdf == true && medicalReport?.pdfBlob != null -> createPdfCacheFile(medicalReport!!.pdfBlob!!)
			else -> null
		}

		// The file is shared through a FileProvider content URI, whose authority, packageName plus
		// ".fileprovider", has to match a provider declared in the manifest.
		if (pdfFile != null) {
			val uri = FileProvider.getUriForFile(
				getAppContext(), getAppContext().packageName + ".fileprovider", pdfFile)
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
			shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf", "text/plain"))
			shareIntent.type = "application/pdf"
		} else {
			// Without a PDF, the JPEG of the current bitmap is attached if one exists; the name
			// and note text is sent in every case.
			if (f != null) {
				val uri = FileProvider.getUriForFile(
					getAppContext(), getAppContext().packageName + ".fileprovider", f)
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
			}
			shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpg", "text/plain"))
			shareIntent.type = "*/*"
		}

		// The chooser lets the user pick the target app for the intent.
		startActivity(Intent.createChooser(shareIntent, "Sdílení ..."))
	}
}
