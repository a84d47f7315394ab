/*
 * Editor view holding one catalogue with an empty OA set, shown as an expanded tree whose content
 * provider ignores its input. It acts as the selection provider and registers a context menu with
 * an additions slot for contributions. It exposes its editing domain and redraws after every
 * command stack change.
 */
package apd.editor.stub;

import apd.relend.model.apd.ApdFactory;
import apd.relend.model.apd.ApdPackage;
import apd.relend.model.apd.Catalogue;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/**
 * Bouchon de l'éditeur de modèle APD (celui du fabricant n'est pas ici) : un catalogue vide dans un domaine
 * d'édition EMF, affiché en arbre, dont le menu contextuel reçoit les contributions sur Catalogue
 */
public class CatalogueView extends ViewPart implements IEditingDomainProvider {

	private final ReflectiveItemProviderAdapterFactory factory = new ReflectiveItemProviderAdapterFactory();

	private final EditingDomain domain = new AdapterFactoryEditingDomain(factory, new BasicCommandStack());

	@Override
	public void createPartControl(Composite parent) {
		Catalogue catalogue = ApdFactory.eINSTANCE.createCatalogue();
		catalogue.setOaSet(ApdFactory.eINSTANCE.create(ApdPackage.Literals.OA_SET__OAS.getEContainingClass()));
		TreeViewer viewer = new TreeViewer(parent);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return new Object[] { catalogue };
			}

			@Override
			public Object[] getChildren(Object element) {
				return ((EObject) element).eContents().toArray();
			}

			@Override
			public Object getParent(Object element) {
				return ((EObject) element).eContainer();
			}

			@Override
			public boolean hasChildren(Object element) {
				return !((EObject) element).eContents().isEmpty();
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				EObject object = (EObject) element;
				EStructuralFeature nom = object.eClass().getEStructuralFeature("nom");
				EStructuralFeature type = object.eClass().getEStructuralFeature("type");
				return object.eClass().getName() + (nom == null ? "" : " " + object.eGet(nom))
						+ (type == null || !object.eIsSet(type) ? "" : " : " + object.eGet(type));
			}
		});
		viewer.setInput(domain);
		viewer.expandAll();
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		domain.getCommandStack().addCommandStackListener(event -> {
			viewer.refresh();
			viewer.expandAll();
		});
	}

	@Override
	public void setFocus() {
	}

	@Override
	public EditingDomain getEditingDomain() {
		return domain;
	}
}
