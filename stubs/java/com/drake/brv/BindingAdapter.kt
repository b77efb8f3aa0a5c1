// Stand-in for BRV's BindingAdapter (com.drake.brv; BRV is served by JitPack only): a RecyclerView adapter that
// picks an item layout by the model's type, binds the model to the row (data-binding variable BRV.b and onBind),
// handles clicks by view id, keeps headers, and a checked state with single mode. Obfuscated names the callers
// use are kept: k / l (layout by class / by interface), l {} (onBind), a (add a header), s (single mode), d (nested
// setup), and on the view holder d() (model position), e() (model), d (a cached binding).
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drake.brv.utils.BRV
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null
        private set

    // 按类型取布局：k 为具体类，l 为接口（值：model.(position) -> 布局 id）
    val k = LinkedHashMap<KType, Any?.(Int) -> Int>()
    val l = LinkedHashMap<KType, Any?.(Int) -> Int>()

    // 嵌套列表的 setup，由 f(models) 用在本列表行内尚未 setup 的 RecyclerView 上
    var d: ((BindingAdapter, RecyclerView) -> Unit)? = null

    private var onCreateBlock: (BindingViewHolder.(Int) -> Unit)? = null
    private var onBindBlock: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var onCheckedBlock: (BindingAdapter.(Int, Boolean, Boolean) -> Unit)? = null
    private val checkedPositions = LinkedHashSet<Int>()
    private val headerList = ArrayList<Any?>()
    private val footerList = ArrayList<Any?>()
    private var modelList: MutableList<Any?>? = null

    // 每绑定一行时回调位置（PageRefreshLayout 用它预加载下一页）
    var onBindPosition: ((Int) -> Unit)? = null

    // 单选：选中一项时取消其他项
    var singleMode = false

    fun s() {
        singleMode = true
    }

    var models: List<Any?>?
        get() = modelList
        set(value) {
            modelList = value?.let { ArrayList(it) }
            checkedPositions.clear()
            notifyDataSetChanged()
        }

    val mutable: MutableList<Any?>
        get() = modelList ?: ArrayList<Any?>().also { modelList = it }

    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val start = headerCount + modelCount
        mutable.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    val headers: List<Any?> get() = headerList
    val footers: List<Any?> get() = footerList
    val headerCount: Int get() = headerList.size
    val footerCount: Int get() = footerList.size
    val modelCount: Int get() = modelList?.size ?: 0

    // 添加一个头部
    fun a(model: Any?) {
        headerList.add(model)
        notifyItemInserted(headerList.size - 1)
    }

    fun isHeader(position: Int) = position in 0 until headerCount

    fun isFooter(position: Int) = position >= headerCount + modelCount && position < itemCount

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        addType<M> { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        val type = typeOf<M>()
        if (M::class.java.isInterface) l[type] = block as Any?.(Int) -> Int else k[type] = block as Any?.(Int) -> Int
    }

    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreateBlock = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBindBlock = block
    }

    // 同 onBind（唯一的调用处 AppDialog 在 setup 里给了空的块）
    fun l(block: BindingViewHolder.() -> Unit) = onBind(block)

    /**
     * Registers a plain click listener with no throttling in this stub, whereas BRV's onClick
     * ignores repeated clicks within its clickThrottle interval and onFastClick is the unthrottled
     * variant; here onFastClick just calls onClick.
     */
    fun onClick(@IdRes id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[id] = block
    }

    fun onFastClick(@IdRes id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) = onClick(id, block)

    @JvmName("onClickId")
    fun Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block
    }

    fun onChecked(block: BindingAdapter.(position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onCheckedBlock = block
    }

    fun setChecked(position: Int, checked: Boolean) {
        if (checkedPositions.contains(position) == checked) return
        if (checked && singleMode) {
            checkedPositions.toList().forEach { setChecked(it, false) }
        }
        if (checked) checkedPositions.add(position) else checkedPositions.remove(position)
        onCheckedBlock?.invoke(this, position, checked, checkedPositions.size == modelCount)
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = when {
        isHeader(position) -> headerList[position]
        isFooter(position) -> footerList[position - headerCount - modelCount]
        else -> modelList!![position - headerCount]
    } as M

    override fun getItemCount() = headerCount + modelCount + footerCount

    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any?>(position)
        val block = findType(model) ?: throw IllegalStateException(
            "no item type added for ${model?.javaClass?.name} (position $position)"
        )
        return block(model, position)
    }

    private fun findType(model: Any?): (Any?.(Int) -> Int)? {
        val cls = model?.javaClass ?: return null
        k.entries.firstOrNull { (it.key.classifier as? KClass<*>)?.java == cls }?.let { return it.value }
        return (k.entries + l.entries).firstOrNull { (it.key.classifier as? KClass<*>)?.java?.isInstance(model) == true }?.value
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        val tag = view.tag
        if (tag is String && tag.startsWith("layout")) {
            holder.viewBinding = runCatching { DataBindingUtil.bind<ViewDataBinding>(view) }.getOrNull()
        }
        clickListeners.forEach { (id, block) ->
            view.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        onCreateBlock?.invoke(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val model = getModel<Any?>(position)
        holder.model = model
        val dataBinding = holder.viewBinding as? ViewDataBinding
        if (dataBinding != null && BRV.b != -1) {
            dataBinding.setVariable(BRV.b, model)
            dataBinding.executePendingBindings()
        }
        val outer = binding
        binding = this
        try {
            onBindBlock?.invoke(holder)
        } finally {
            binding = outer
        }
        onBindPosition?.invoke(position)
    }

    companion object {
        // 正在执行 onBind 的 adapter（嵌套列表据此找到外层）
        var binding: BindingAdapter? = null
            private set
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter = this@BindingAdapter

        // 行的 ViewBinding（数据绑定布局在创建时就有）
        var viewBinding: ViewBinding? = null

        // 调用方内联的 getBinding 把行的 binding 缓存在 d：与 viewBinding 同一个
        var d: Any?
            get() = viewBinding
            set(value) { viewBinding = value as ViewBinding? }

        internal var model: Any? = null

        val modelPosition: Int get() = layoutPosition - headerCount

        fun d(): Int = modelPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        fun <M> e(): M = getModel()

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById(id)

        inline fun <reified B : ViewBinding> getBinding(): B {
            val cached = viewBinding
            if (cached is B) return cached
            val bound = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = bound
            return bound
        }
    }
}
