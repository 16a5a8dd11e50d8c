/*
 * Runs a payment in a WebView and then reports the payment's status. prepare reads the PaymentReq
 * argument and asks PaymentRepository to create a payment. It stores the returned idvs and loads
 * the returned URL into the WebView that onCreate built. When the page tries to open a portal
 * address, the WebView client calls getPaymentStatus, which queries the status by the stored idvs
 * and shows a dialog whose OK closes the screen. The WebView lives from onCreate to onDestroy,
 * while binding exists only from onCreateView to onDestroyView.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cz.drasania.zdravivmobilu.databinding.FragmentCpzpWebviewBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.network.model.PaymentReq
import cz.drasania.zdravivmobilu.network.repository.PaymentRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

class PaymentFragment : BaseFragment() {
    private var _binding: FragmentCpzpWebviewBinding? = null

    /**
     * Throws if read outside onCreateView to onDestroyView, which is why WebView callbacks use
     * _binding instead.
     */
    private val binding get() = _binding!!

    override var title: String = "Platba".uppercase()

    override var screenName: String = "platba"

    /**
     * Kept across view recreation, so loadUrl has to detach it from an old parent before adding it
     * to the current layout.
     */
    var webview: WebView? = null

    /**
     * Set from the create-payment response; getPaymentStatus does nothing while it is null.
     */
    var paymentIdvs: Long? = null

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)

        // With no argument no request is made and the screen stays empty.
        val paymentReq: PaymentReq? = arguments?.getParcelable(PAYMENT_REQ)

        paymentReq?.also { req ->
            PaymentRepository.payment(req).observeOnceWhenFinished(this) { res ->
                binding.progressbar.visible(res.status == Status.LOADING)
                when (res.status) {
                    Status.SUCCESS -> {
                        paymentIdvs = res.data?.idvs
                        // A SUCCESS without paymentUrl loads nothing and shows no dialog; only
                        // statuses other than SUCCESS and LOADING reach the error dialog.
                        res.data?.paymentUrl?.also { url ->
                            loadUrl(url)
                            return@observeOnceWhenFinished
                        }
                    }
                    Status.LOADING -> Unit
                    else -> {
                        context?.let {
                            showOkDialog(
                                it,
                                "Chyba",
                                "Nepodařilo se založit platbu, opakujte akci později.",
                                { _, _ ->
                                    activity?.onBackPressed()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    fun getPaymentStatus() {
        paymentIdvs?.also { idvs ->
            val paymentReq: PaymentReq? = arguments?.getParcelable(PAYMENT_REQ)
            PaymentRepository.paymentStatus(idvs).observeOnceWhenFinished(this) { res ->
                binding.progressbar.visible(res.status == Status.LOADING)
                when (res.status) {
                    Status.SUCCESS -> {
                        context?.let { context ->
                            val text: String? =
                                res.data?.state?.getDialogText(
                                    paymentReq?.productName,
                                    res.data
                                )

                            // A null state or text still shows the dialog with an empty message,
                            // and OK still leaves the screen.
                            showOkDialog(
                                context,
                                "Stav platby",
                                text.orEmpty(),
                                { _, _ ->
                                    activity?.onBackPressed()
                                }
                            )
                        }
                    }
                    Status.LOADING -> Unit
                    else -> {
                        context?.let {
                            showOkDialog(
                                it,
                                "Chyba",
                                "Nepodařilo se ověřit stav platby, opakujte akci později.",
                                { _, _ ->
                                    activity?.onBackPressed()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    fun loadUrl(url: String) {
        // Hidden again by onPageCommitVisible once the first page is drawn.
        binding.progressbar.visible(true)
        webview?.loadUrl(url)
        (webview?.parent as? ViewGroup)?.removeView(webview)
        binding.frameLayoutForWebVIew.addView(webview)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance never puts CHILD_FRAGMENT, so this is false unless a caller adds it to the
        // arguments.
        isChildFragment = arguments?.getBoolean(CPZPWebView.CHILD_FRAGMENT) ?: false

        webview = WebView(requireContext())
        webview?.settings?.allowContentAccess = true
        webview?.settings?.allowFileAccess = true
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webview?.settings?.javaScriptEnabled = true

        webview?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // CookieManager is a process-wide singleton, so this setting applies to every WebView in
        // the app, not just this one.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)

        webview?.webViewClient = object : WebViewClient() {
            // The gateway redirects back to the portal once the payment is done
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return when {
                    // Returning true stops the WebView from loading the portal page. Each matching
                    // navigation starts another status request.
                    url.contains("portal.healthinsurer.example") -> {
                        getPaymentStatus()
                        true
                    }
                    else -> false
                }
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Uses _binding because page callbacks can arrive after onDestroyView has cleared
                // the binding.
                _binding?.progressbar?.visible(false)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // This overload fires for any failed resource, including images and frames, not
                // only the main page. Only a main page failure closes the screen.
                if (request?.isForMainFrame == true) {
                    // The screen is closed first, and the dialog is then shown with the
                    // still-available context.
                    activity?.onBackPressed()
                    context?.let { showNoInternetDialog(it) }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCpzpWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Only the layout is released; the WebView survives for the next onCreateView.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        (webview?.parent as? ViewGroup)?.removeView(webview)
        // Removed from its parent before destroy so the layout no longer holds a destroyed view.
        webview?.destroy()
        webview = null
        super.onDestroy()
    }

    companion object {
        const val PAYMENT_REQ = "PAYMENT_REQ"
        /**
         * The request is carried in the arguments, so prepare can read it again after the fragment
         * is recreated.
         */
        fun newInstance(paymentReq: PaymentReq): PaymentFragment {
            return PaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PAYMENT_REQ, paymentReq)
                }
            }
        }
    }
}
