/*
 * Shows the details of one box content item. newInstance stores the item in the arguments under
 * DETAIL, and loadDataSecured reads it back and asks BoxContentRepository for its detail by id.
 * When that request finishes with success, showData turns the response into widgets for the
 * adapter: a header, a note, a "more information" heading, then optional rows for subject,
 * reference number, state, creation date and attachment. showNoData instead shows a single
 * placeholder whose click retries the load.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import androidx.lifecycle.Observer
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity

import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.BoxContentDetail
import cz.drasania.zdravivmobilu.network.model.BoxContentDetailRes
import cz.drasania.zdravivmobilu.network.observeOnceWhenFinishedWithHandle
import cz.drasania.zdravivmobilu.network.repository.BoxContentRepository
import cz.drasania.zdravivmobilu.widgets.LeftImageTextWidget
import cz.drasania.zdravivmobilu.widgets.LeftRightTextWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getSp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class BoxContentDetailFragment : SecuredWidgetFragment() {
    /**
     * Resolved through the application context when the object is built, so it does not need the
     * fragment to be attached.
     */
    override var title: String? = getAppContext().getString(R.string.box_content).uppercase()
    override var screenName: String? = "Obsah schranky ep - detail"


    companion object {

        /**
         * Bundle key shared by newInstance, which writes the parcelable, and loadDataSecured,
         * which reads it; both must use this same key.
         */
        const val DETAIL = "DETAIL"

        fun newInstance(detail: BoxContentDetail) =
            BoxContentDetailFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(DETAIL, detail)
                arguments = bundle

            }
    }

    override fun loadDataSecured() {
        super.loadDataSecured()
        // If the arguments or the key are missing, detail is null and the request below goes out
        // with an empty id.
        val detail = arguments?.getParcelable<BoxContentDetail>(DETAIL)
        // If the repository returns null, nothing is observed, so neither the loading callbacks
        // nor showData run.
        BoxContentRepository().boxContentDetail(detail?.id ?: "")?.observeOnceWhenFinishedWithHandle(
            requireContext(), fncID = 24, showNoData = ::showNoData,
            showLoading = ::showLoading,
            hideLoading = ::hideLoading, owner = this,
            observer = Observer {
            // Only a SUCCESS result builds rows here; other statuses add nothing in this observer.
            if (it.status == Status.SUCCESS) {
                it?.data?.let { showData(it) }
            }
        })
    }

    fun showNoData() {
        val list = MyDynamicWidgetListModel()
        val noDataWidget = W.noDataWidget()
        // Clicking the placeholder reruns loadData, which repeats the whole request.
        noDataWidget.setOnClickListener { loadData() }
        list.add(noDataWidget)
        adapter?.updateData(list)

    }

    fun showData(detailRes: BoxContentDetailRes) {
        val detail = detailRes.content
        val list = MyDynamicWidgetListModel()

        // A missing description or note falls back to an empty string, so the header and note rows
        // are always added, unlike the rows from subject onward.
        val headerWidget = W.titleWidget(detail.dataDescription ?: "")
        headerWidget.setHeader(true)
        headerWidget.setBackgroundColor(
            getThemeColor(
                headerWidget.getAppContext(),
                R.attr.blueBackground
            )
        )
        headerWidget.setTextColor(getETColor(headerWidget.getAppContext(), R.color.black))
        headerWidget.setPaddingBottomPx(0)
        list.add(headerWidget)

        W.textWidget(detail.dataNote ?: "").apply {
            setBackgroundColor(
                getThemeColor(this.getAppContext(), R.attr.blueBackground)
            )
            setTextColor(
                getThemeColor(
                    this.getAppContext(),
                    R.attr.colorPrimaryTextColorLightBg
                )
            )
            list.add(this)
        }

        W.textWidget("<b>Další informace</b>").apply {
            setHeader(true)
            setBackgroundColor(getThemeColor(this.getAppContext(), R.attr.lightBlueBackground))
            setTextColor(getThemeColor(this.getAppContext(), R.attr.colorPrimary))
            setTextSize(getSp(18f))
            list.add(this)
        }

        // Each row from here on is added only when its field is non-null, so their order is fixed
        // but any of them may be absent.
        detail.referenceLabel?.let {
            LeftRightTextWidget().apply {
                setLeftText("Subjekt:")
                setRightText(it)
                setRightTextColor(R.color.black)
                setRightTypeFace(Typeface.DEFAULT)
                setPaddingBottomPx(0)
                setRightTextViewGravity(Gravity.LEFT)
                list.add(this)
            }
        }
        // The id goes through toInt before being shown, so it is displayed as a plain integer
        // rather than in its raw form.
        detail.ezasahId?.toInt()?.let {
            LeftRightTextWidget().apply {
                setLeftText("Referenční číslo:")
                setRightText(it.toString())
                setRightTextColor(R.color.black)
                setRightTypeFace(Typeface.DEFAULT)
                setPaddingBottomPx(0)
                setRightTextViewGravity(Gravity.LEFT)
                list.add(this)
            }
        }

        detail.dataStatus?.let {
            LeftRightTextWidget().apply {
                setLeftText("Stav:")
                setRightText(it.getText())
                setRightTextColor(R.color.black)
                setRightTypeFace(Typeface.DEFAULT)
                setPaddingBottomPx(0)
                setRightTextViewGravity(Gravity.LEFT)
                list.add(this)
            }
        }

        detail.dataCreatedAt?.let {
            LeftRightTextWidget().apply {
                setLeftText("Vytvořeno:")
                // The creation date is rendered with the shared medicalReportFormat, so it matches
                // other dates formatted with that formatter.
                setRightText(FormatterUtils.medicalReportFormat.format(it))
                setRightTextColor(R.color.black)
                setRightTypeFace(Typeface.DEFAULT)
                setPaddingBottomPx(0)
                setRightTextViewGravity(Gravity.LEFT)
                list.add(this)
            }
        }
        detail.dataFilename?.let {
            LeftImageTextWidget().apply {
                setLeftText("Příloha:")
                setText(detail.dataFilename)
                setTextColor(getThemeColor(this.getAppContext(), R.attr.colorPrimary))
                setImageDrawable(
                    getETDrawable(
                        this.getAppContext(),
                        R.drawable.ic_priloha,
                        getThemeColor(this.getAppContext(), R.attr.colorPrimary)
                    )
                )
                // The test is a case-sensitive substring match: "report.pdf" and even
                // "pdfnotes.txt" take this branch, while "REPORT.PDF" takes the generic one.
                if (detail.dataFilename?.contains("pdf") == true) {
                    setOnClickListener {
                        // Without a token the click does nothing. The address is the
                        // server_api_new string followed by "mails/attachment/" and the token, so
                        // a token abc gives that base plus mails/attachment/abc.
                        detailRes.token?.let { token ->
                            val uri =
                                Uri.parse(
                                    this.getAppContext().getString(R.string.server_api_new) + "mails/attachment/$token"
                                )
                            try {
                                // Setting the PDF MIME type limits the match to apps that declare
                                // they handle application/pdf, and startActivity throws if none is
                                // found, which leads to the catch.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(uri, "application/pdf")
                                // Both tries set FLAG_ACTIVITY_CLEAR_TOP.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                            } catch (e: Exception) {
                                // No PDF viewer available, let the system pick any handler for the URI
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = uri
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                            }
                        }
                    }
                } else {
                    setOnClickListener {
                        detailRes.token?.let { token ->
                            val uri =
                                Uri.parse(
                                    this.getAppContext().getString(R.string.server_api_new) + "mails/attachment/$token"
                                )
                            // Non-PDF attachments are opened with the bare URI and no flags, and
                            // this branch has no fallback around startActivity.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                }

                list.add(this)
            }
        }

        // The rows are handed to the adapter once, after all of them have been built.
        adapter?.updateData(list)
    }


}
