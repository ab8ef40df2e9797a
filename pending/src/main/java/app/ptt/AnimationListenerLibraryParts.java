// Library-internal parts of AnimationListener: these case bodies use package-private or unmappable library
// internals and cannot compile outside their library; they are kept out of the build.
package app.ptt;

final class AnimationListenerLibraryParts {
    // AnimationListener.java, case 1 (onAnimationStart) (moved verbatim):
    /*
                ((Transition) this.target).mCurrentAnimators.add(animation);
                break;
    */
    // AnimationListener.java, case default (onAnimationEnd) (moved verbatim):
    /*
                ((WindowInsetsAnimationCompat) this.owner).setFraction(1.0f);
                WindowInsetsAnimationCompat.Impl21.dispatchOnEnd((View) this.target, (WindowInsetsAnimationCompat) this.owner);
                break;
    */
    // AnimationListener.java, case 1 (onAnimationEnd) (moved verbatim):
    /*
                ((ArrayMap) this.owner).remove(animation);
                ((Transition) this.target).mCurrentAnimators.remove(animation);
                break;
    */
}
