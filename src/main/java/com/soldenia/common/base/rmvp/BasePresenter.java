/*
 * Holds the view and the model a presenter works with. Its static helpers build a presenter and
 * its model from the type arguments of the classes that declare them.
 */
package com.soldenia.common.base.rmvp;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter of a view V that asks its model M. The Mvp screens make their presenter, its model
 * and the link to the view from their generic types (see create); a presenter made with new has
 * neither until they are set.
 */
public class BasePresenter<V, M> {
    /**
     * Public and nullable: after detachView v is null, so code that may run late should check
     * isAttachView first.
     */
    public V v;
    public M m;

    public void attachView(V view) {
        v = view;
    }

    public void detachView() {
        v = null;
    }

    public boolean isAttachView() {
        return v != null;
    }

    /**
     * Makes the presenter named by the second type argument that the class of view gives to
     * base (MvpActivity or MvpFragment), makes its model from the presenter's own second type
     * argument, and attaches view. Answers null when the presenter type is not a class that
     * can be made.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <P extends BasePresenter> P create(Object view, Class<?> base) {
        Class<?> presenterClass = typeArgument(view.getClass(), base, 1);
        P presenter = (P) newInstance(presenterClass);
        if (presenter == null) return null;
        presenter.m = newInstance(typeArgument(presenterClass, BasePresenter.class, 1));
        presenter.attachView(view);
        return presenter;
    }

    private static Class<?> typeArgument(Class<?> cls, Class<?> base, int index) {
        // Walks up from cls, so a view class several levels below the base still finds its
        // arguments. For HomeActivity extends MvpActivity<HomeView, HomePresenter>, index 1 gives
        // HomePresenter.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                // A parameterized argument such as ListPresenter<String> is reduced to
                // ListPresenter; a type variable, as when the subclass is itself generic, gives
                // null.
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> cls) {
        // Interfaces, abstract classes, and classes without a no-argument constructor or whose
        // constructor throws all give null rather than an exception.
        if (cls == null || cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) return null;
        try {
            java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
            // Lets a private or package-private constructor be used too.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
